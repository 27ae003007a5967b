package com.netflix.mediaclient.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Process

/** Intent resolution and the app's shutdown, for the SDK screens (shrinker-named helper). */
object ProgressContinuation {
    /** The activity that would handle [intent], or null when none is installed. */
    @JvmStatic
    fun resolve(context: Context, intent: Intent): ResolveInfo? =
        context.packageManager.resolveActivity(intent, 0)

    /**
     * Ends the app: finishes its tasks and ends the process (the SDK's "kill app" after it sent
     * the player to the store).
     */
    @JvmStatic
    fun clearCache(application: Application) {
        application.getSystemService(ActivityManager::class.java)?.appTasks?.forEach { it.finishAndRemoveTask() }
        Process.killProcess(Process.myPid())
    }

    /** Whether the app is a debuggable build (the external link screen then allows WebView debugging). */
    @JvmStatic
    fun isDebuggable(context: Context): Boolean = BuildUtils.isDebuggable(context)
}
