package com.netflix.mediaclient.util

import android.app.Activity

/** Checks on activities the SDK wants to show something over. */
object ActivityUtils {
    /** True when the activity can no longer host UI: it is finishing or already destroyed. */
    @JvmStatic
    fun isUnavailable(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed
}
