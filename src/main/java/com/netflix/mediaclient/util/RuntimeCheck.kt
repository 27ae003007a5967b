package com.netflix.mediaclient.util

import android.os.Looper

/** Checks the SDK makes of where it runs: the game's listeners are told on the main thread. */
object RuntimeCheck {
    /** Throws when called off the main thread. */
    @JvmStatic
    fun verify() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "not on the main thread: " + Thread.currentThread().name }
    }
}
