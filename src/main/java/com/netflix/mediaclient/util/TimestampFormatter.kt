package com.netflix.mediaclient.util

import java.time.Instant

/** Writes times (epoch milliseconds) as ISO-8601 instants, as the cloud-save store and backend keep them. */
object TimestampFormatter {
    @JvmStatic
    fun format(epochMillis: Long): String = Instant.ofEpochMilli(epochMillis).toString()
}
