package com.netflix.mediaclient.util

import android.content.Context

/** Connectivity check of the SDK screens (shrinker-named helper). */
object ChildAdapter {
    /** True when the device has a network with internet access. */
    @JvmStatic
    fun isConnected(context: Context): Boolean = NetworkUtils.isConnected(context)

    /** True when [context] is an activity that is finishing or destroyed: no image load may start for it. */
    @JvmStatic
    fun shouldSkip(context: Context?): Boolean {
        var current = context
        while (current is android.content.ContextWrapper && current !is android.app.Activity) current = current.baseContext
        return current is android.app.Activity && (current.isFinishing || current.isDestroyed)
    }
}
