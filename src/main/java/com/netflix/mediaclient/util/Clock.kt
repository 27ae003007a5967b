package com.netflix.mediaclient.util

/** The wall clock that gameplay sessions and cloud-save timestamps are measured with. */
object Clock {
    /** Milliseconds since the epoch. */
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
