package com.netflix.mediaclient.util

import android.content.Context

/** Facts about the device's display. */
object DisplayUtils {
    /** The display's density in dots per inch. */
    @JvmStatic
    fun getDensityDpi(context: Context): Int = context.resources.displayMetrics.densityDpi
}
