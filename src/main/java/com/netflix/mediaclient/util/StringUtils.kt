package com.netflix.mediaclient.util

import java.nio.charset.Charset

/** The SDK's small string helpers (null-safe emptiness and equality, the default charset). */
object StringUtils {
    @JvmField
    val DEFAULT_CHARSET: Charset = Charsets.UTF_8

    /** Line separator used when messages are joined for display. */
    @JvmField
    val separator: String = "\n"

    /** Same separator under the misspelt name some callers use. */
    @JvmField
    val seperator: String = separator

    @JvmStatic
    fun isEmpty(value: CharSequence?): Boolean = value == null || value.isEmpty()

    @JvmStatic
    fun isNullOrEmpty(value: CharSequence?): Boolean = value == null || value.isEmpty()

    @JvmStatic
    fun safeEquals(a: String?, b: String?): Boolean = if (a == null) b == null else a == b
}
