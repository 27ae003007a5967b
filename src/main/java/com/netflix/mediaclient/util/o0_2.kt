package com.netflix.mediaclient.util

/** Shrinker-named string checks. */
object o0_2 {
    /** True when [value] is null or empty. */
    @JvmStatic
    fun c(value: CharSequence?): Boolean = value == null || value.isEmpty()
}
