package com.netflix.mediaclient.util

import android.app.ActivityManager
import android.content.Context
import com.netflix.mediaclient.service.NetflixPlatformProvider

/**
 * What the device offers the game, read from the running platform's Android context: where
 * downloads are kept and how much memory the device has. Without a platform the path is blank
 * and the capacity 0 (the sign-in screen then refuses the device).
 */
object DeviceCapabilities {

    private val context: Context?
        get() = NetflixPlatformProvider.getNetflixPlatform()?.gameAppContext?.context

    /** The directory downloads are kept in (the app's external files directory, else its files directory). */
    @JvmStatic
    val downloadStorePath: String
        get() {
            val ctx = context ?: return ""
            return (ctx.getExternalFilesDir(null) ?: ctx.filesDir)?.path ?: ""
        }

    /** The device's total memory in bytes. */
    @JvmStatic
    val capacityBytes: Long
        get() {
            val manager = context?.getSystemService(ActivityManager::class.java) ?: return 0L
            val info = ActivityManager.MemoryInfo()
            manager.getMemoryInfo(info)
            return info.totalMem
        }
}
