package com.netflix.mediaclient.util

import android.content.Context
import android.os.Build

/** Facts about the device, as the SDK reports them to the backend. */
object DeviceUtils {
    /** A readable device name: the maker then the model ("Google Pixel 8"), without repeating the maker. */
    @JvmStatic
    fun getDeviceName(context: Context): String {
        val maker = Build.MANUFACTURER.orEmpty().replaceFirstChar { it.uppercaseChar() }
        val model = Build.MODEL.orEmpty()
        return when {
            model.startsWith(maker, ignoreCase = true) -> model
            maker.isEmpty() -> model
            else -> "$maker $model"
        }.trim()
    }

    /** The screen density in dots per inch. */
    @JvmStatic
    fun getDeviceMetric(context: Context): Float = context.resources.displayMetrics.densityDpi.toFloat()
}
