package com.netflix.mediaclient.util

/** The wall clock as the SDK stamps its events and queued requests with it. */
object SyncTimes {
    /** Milliseconds since the epoch. */
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
