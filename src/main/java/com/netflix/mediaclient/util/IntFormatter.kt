package com.netflix.mediaclient.util

/** Formats an integer code as the decimal text the settings request carries. */
object IntFormatter {
    @JvmStatic
    fun format(value: Int): String = value.toString()
}
