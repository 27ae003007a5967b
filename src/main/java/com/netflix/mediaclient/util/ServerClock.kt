package com.netflix.mediaclient.util

/**
 * The MSL server's clock as the last bootstrap estimated it: the server time and the local
 * wall-clock time at which it was taken.
 */
object ServerClock {
    @JvmStatic
    @Volatile
    var serverTimeMs: Long = 0L

    @JvmStatic
    @Volatile
    var syncTimeMs: Long = 0L

    /** The server's time now, or the local time before any synchronisation. */
    @JvmStatic
    fun now(): Long =
        if (syncTimeMs == 0L) System.currentTimeMillis()
        else serverTimeMs + (System.currentTimeMillis() - syncTimeMs)
}
