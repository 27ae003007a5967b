package com.netflix.mediaclient.ui

/** Hidden-string decoder of the SDK screens (shrinker-named): hands its input back unchanged. */
object UiVisibilityManager {
    @JvmStatic
    fun ehe(value: String): String = value
}
