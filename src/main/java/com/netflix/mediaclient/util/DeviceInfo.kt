package com.netflix.mediaclient.util

import android.os.Build

/** Facts about the running device that the SDK branches on. */
object DeviceInfo {
    /** The platform's API level (Build.VERSION.SDK_INT). */
    @JvmStatic
    fun getSdkVersion(): Int = Build.VERSION.SDK_INT
}
