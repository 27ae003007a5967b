package com.netflix.android.volley.toolbox

import android.os.SystemClock
import java.io.FilterInputStream
import java.io.InputStream

/**
 * A response body stream read at most [b] bytes a second (b < 0: unlimited), in slices of at
 * most [c] bytes: after each slice it waits until the bytes read so far fit the rate.
 */
class ControlledInputStream(input: InputStream) : FilterInputStream(input) {
    private val start = SystemClock.elapsedRealtime()
    private var total = 0L

    override fun read(): Int {
        throttle(1)
        val r = super.read()
        if (r >= 0) total++
        return r
    }

    override fun read(buffer: ByteArray, off: Int, len: Int): Int {
        val limit = b
        val slice = if (limit > 0 && c > 0) minOf(len.toLong(), c).toInt() else len
        throttle(slice)
        val n = super.read(buffer, off, slice)
        if (n > 0) total += n
        return n
    }

    private fun throttle(next: Int) {
        val limit = b
        if (limit <= 0) return
        val dueMs = (total + next) * 1000L / limit
        val waitMs = dueMs - (SystemClock.elapsedRealtime() - start)
        if (waitMs > 0) {
            try {
                Thread.sleep(waitMs)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
    }

    companion object {
        /** Bytes per second a response may be read at (-1: unlimited). */
        @JvmField
        var b: Long = -1L

        /** Bytes read at most per slice. */
        @JvmField
        var c: Long = 0L
    }
}
