package com.netflix.nfgsdk.internal

import android.content.Context

/** What the platform hands each agent: the application's Android context. */
open class PlatformClientContext(context: Context) {
    private val androidContext: Context = context.applicationContext ?: context

    fun getAndroidContext(): Context = androidContext

    /** The same Android context (the name the device-auth and MSL code use). */
    val context: Context get() = androidContext
}
