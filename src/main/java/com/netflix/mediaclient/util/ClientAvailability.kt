package com.netflix.mediaclient.util

import android.content.Context

/**
 * Whether the backend client can be reached: the device has a network ([NetworkUtils.isConnected]). The
 * player-access manager checks access with the backend when it can, else from local state.
 */
object ClientAvailability {
    @JvmStatic
    fun isAvailable(context: Context): Boolean = NetworkUtils.isConnected(context)
}
