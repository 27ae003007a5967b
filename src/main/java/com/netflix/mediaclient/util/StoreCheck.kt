package com.netflix.mediaclient.util

import android.os.Build

/**
 * Whether the device maker's own app store is tried first when the player is sent to update the
 * game (Amazon devices), before the generic market link and the web page.
 */
object StoreCheck {
    @JvmStatic
    fun isPreferred(): Boolean = Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
}
