package com.netflix.mediaclient.util

import android.os.Handler
import android.os.Looper

/** The SDK's handler on the main thread. */
object MainHandler {
    @JvmStatic
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
}
