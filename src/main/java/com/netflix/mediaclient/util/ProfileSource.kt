package com.netflix.mediaclient.util

import java.io.File

/** Storage helpers. */
object ProfileSource {
    /** Bytes free for this app on the volume holding [dir] (or its nearest existing parent). */
    @JvmStatic
    fun availableBytes(dir: File): Long {
        var current: File? = dir
        while (current != null && !current.exists()) current = current.parentFile
        return current?.usableSpace ?: 0L
    }
}
