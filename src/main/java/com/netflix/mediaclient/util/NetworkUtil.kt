package com.netflix.mediaclient.util

import android.content.Context

/** Whether the device has a usable network ([NetworkUtils.isConnected]). */
object NetworkUtil {
    @JvmStatic
    fun isConnected(context: Context?): Boolean = context != null && NetworkUtils.isConnected(context)
}
