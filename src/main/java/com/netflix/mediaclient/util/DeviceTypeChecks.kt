package com.netflix.mediaclient.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration

/**
 * The device class the device-auth agent reports (its security level code, part of the ESN):
 * 7 a Chromebook, 5 a TV, 6 a car, 8 a VR headset, 3 a tablet; anything else is a phone (2).
 */
object DeviceTypeChecks {
    private fun hasFeature(context: Context, feature: String): Boolean =
        context.packageManager.hasSystemFeature(feature)

    /** Chrome OS (Android apps on a Chromebook). */
    @JvmStatic
    fun isLevelSeven(context: Context): Boolean =
        hasFeature(context, "org.chromium.arc") || hasFeature(context, "org.chromium.arc.device_management")

    /** A television (leanback UI or the TV UI mode). */
    @JvmStatic
    fun isLevelFive(context: Context): Boolean =
        hasFeature(context, PackageManager.FEATURE_LEANBACK) ||
            (context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) ==
            Configuration.UI_MODE_TYPE_TELEVISION

    /** A car's head unit. */
    @JvmStatic
    fun isLevelSix(context: Context): Boolean = hasFeature(context, PackageManager.FEATURE_AUTOMOTIVE)

    /** A VR headset. */
    @JvmStatic
    fun isLevelEight(context: Context): Boolean =
        hasFeature(context, PackageManager.FEATURE_VR_MODE_HIGH_PERFORMANCE)

    /** A tablet: the smallest screen width is at least 600dp. */
    @JvmStatic
    fun isLevelThree(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600
}
