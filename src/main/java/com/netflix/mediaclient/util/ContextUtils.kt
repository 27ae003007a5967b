package com.netflix.mediaclient.util

import android.content.Context
import android.content.pm.ApplicationInfo

/** Context helpers. */
object ContextUtils {
    /** Whether the SDK's debug broadcast receivers are registered: only in a debuggable build of the app. */
    @JvmStatic
    fun isReceiverEnabled(context: Context): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
