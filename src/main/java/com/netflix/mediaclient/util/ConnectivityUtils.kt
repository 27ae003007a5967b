package com.netflix.mediaclient.util

import android.content.Context

/** Whether the device has a network connection ([NetworkUtils.isConnected]). */
object ConnectivityUtils {
    @JvmStatic
    fun isConnected(context: Context): Boolean = NetworkUtils.isConnected(context)
}
