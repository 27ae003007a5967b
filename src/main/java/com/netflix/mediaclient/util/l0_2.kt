package com.netflix.mediaclient.util

import android.content.Context

/** Shrinker-named preference helpers over the SDK's preferences (PreferenceUtils). */
object l0_2 {
    /**
     * The int stored under [key], or [defaultValue] (also when the key holds another type: the
     * hidden key "" is shared with the ESN string the DRM session stores).
     */
    @JvmStatic
    fun a(context: Context, key: String, defaultValue: Int): Int =
        PreferenceUtils.prefs(context).all[key] as? Int ?: defaultValue

    /** Stores [value] under [key] (null removes it); true when written. */
    @JvmStatic
    fun b(context: Context, key: String, value: String?): Boolean =
        PreferenceUtils.putString(context, key, value)
}
