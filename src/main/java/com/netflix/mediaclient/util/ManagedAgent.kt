package com.netflix.mediaclient.util

import android.content.Context
import android.os.Build

/** Describes the device for the pages the SDK opens (shrinker-named helper). */
object ManagedAgent {
    /** The device's maker and model, e.g. "Google Pixel 7". */
    @JvmStatic
    fun getInfo(context: Context): String {
        val model = Build.MODEL ?: ""
        val maker = Build.MANUFACTURER ?: ""
        return if (maker.isNotEmpty() && !model.startsWith(maker, ignoreCase = true)) "$maker $model".trim() else model
    }
}
