package com.netflix.mediaclient.util

import android.media.MediaDrm
import com.netflix.mediaclient.Log

/**
 * One-time DRM set-up of the process: asks the platform once whether it supports the Widevine
 * scheme ([a0_2.a]); later calls return at once.
 */
object DrmInit {
    @JvmStatic
    @Volatile
    var widevineSupported: Boolean? = null
        private set

    @JvmStatic
    @Synchronized
    fun initialize() {
        if (widevineSupported != null) {
            return
        }
        widevineSupported = try {
            MediaDrm.isCryptoSchemeSupported(a0_2.a)
        } catch (e: Throwable) {
            Log.e("nf_drm", e, "MediaDrm scheme query failed")
            false
        }
    }
}
