package com.netflix.mediaclient.util

import android.content.Context
import android.content.pm.ApplicationInfo

/** Facts about the app's build. */
object BuildUtils {
    /** True for a debuggable build (the manifest's android:debuggable). */
    @JvmStatic
    fun isDebuggable(context: Context): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
