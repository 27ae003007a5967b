package com.netflix.android.volley.toolbox

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.VolleyLog
import android.os.SystemClock

/** The fork's network over an HTTP stack: the served BasicNetwork; with [c] set, each request's time is logged. */
open class BasicNetwork(stack: BaseHttpStack) : com.android.volley.toolbox.BasicNetwork(stack) {

    override fun performRequest(request: Request<*>): NetworkResponse {
        val start = SystemClock.elapsedRealtime()
        try {
            return super.performRequest(request)
        } finally {
            if (c) VolleyLog.d("request %s took %d ms", request, SystemClock.elapsedRealtime() - start)
        }
    }

    companion object {
        /** Log each request's duration. */
        @JvmField
        var c: Boolean = false
    }
}
