package com.netflix.android.volley

/** The fork's retry policy: the served DefaultRetryPolicy with one retry; [b] is the attempts made so far. */
open class DefaultRetryPolicy(initialTimeoutMs: Int, backoffMultiplier: Float) :
    com.android.volley.DefaultRetryPolicy(initialTimeoutMs, DEFAULT_MAX_RETRIES, backoffMultiplier) {

    fun b(): Int = currentRetryCount
}
