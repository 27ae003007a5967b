package com.netflix.mediaclient.util

import android.content.Context

/** Connectivity check of the SDK screens (shrinker-named helper). */
object ChildAdapter {
    /** True when the device has a network with internet access. */
    @JvmStatic
    fun isConnected(context: Context): Boolean = ClientAvailability.isAvailable(context)
}
