package com.netflix.mediaclient.util

import android.app.Activity

/** Activity state checks of the SDK screens (shrinker-named helper). */
object ButtonSizeMapping {
    /** True while [activity] is neither finishing nor destroyed. */
    @JvmStatic
    fun isActive(activity: Activity?): Boolean = activity != null && !activity.isFinishing && !activity.isDestroyed
}
