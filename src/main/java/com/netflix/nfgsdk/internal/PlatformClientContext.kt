package com.netflix.nfgsdk.internal

import android.content.Context

/** What the platform hands each agent: the application's Android context. */
open class PlatformClientContext(context: Context) {
    private val androidContext: Context = context.applicationContext ?: context

    /** The Android context, as the device-auth agent's environment gives it (context()). */
    fun context(): Context = androidContext

    fun getAndroidContext(): Context = androidContext

    /** The same Android context (the name the device-auth and MSL code use). */
    val context: Context get() = androidContext

    /** The same context under the name the profile code reads. */
    fun getAppContext(): Context = androidContext

    /** The SDK's screens, shared with the game's [GameAppContext]. */
    fun getSdkUiApi(): com.netflix.mediaclient.ui.api.SdkUiApi = GameAppContext.from(androidContext).sdkUiApi

    /** The same screens under the name the sign-in screen reads. */
    val uiApi: com.netflix.mediaclient.ui.api.SdkUiApi get() = getSdkUiApi()
}
