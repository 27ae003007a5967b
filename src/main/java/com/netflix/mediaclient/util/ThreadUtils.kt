package com.netflix.mediaclient.util

import android.os.Handler
import android.os.Looper

/** The main thread's handler (the SDK delivers callbacks and time-outs there). */
object ThreadUtils {
    @JvmStatic
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /** The same main-thread handler. */
    @JvmStatic
    val handler: Handler get() = mainHandler
}
