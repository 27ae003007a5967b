package com.netflix.mediaclient.ui

import java.util.concurrent.atomic.AtomicLong

/**
 * Makes the key an SDK screen is started with (it ties the screen's CL session and results to the
 * caller that opened it): the caller's prefix, a per-process sequence number and the time.
 */
object NetflixActivitySessionKeyGenerator {
    private val sequence = AtomicLong()

    @JvmStatic
    fun generate(prefix: String): String =
        prefix + sequence.incrementAndGet() + '.' + System.currentTimeMillis()
}
