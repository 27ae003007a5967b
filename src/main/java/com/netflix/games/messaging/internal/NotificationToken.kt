/*
 * Wraps a non-blank token string in an inline value class with a private constructor, so parse is
 * the only way to build one. The companion also holds decodeString, which this package's error and
 * token toString methods use to build their text.
 */
package com.netflix.games.messaging.internal

import androidx.fragment.app.q_2
import com.netflix.games.Result
import kotlin.jvm.JvmStatic

@JvmInline
value class NotificationToken private constructor(val value: String) {

    sealed interface ParseError {
        object Blank : ParseError {
            override fun toString(): String {
                return NotificationToken.decodeString("")
            }
        }
    }

    companion object {
        /** Key table for [decodeString], built on first use. */
        @JvmField
        var keyTable: CharArray? = null

        /** Decodes an encoded string by XOR against [keyTable]. */
        @JvmStatic
        fun decodeString(s: String): String {
            // The key table is filled on the first call and reused afterwards; each entry is
            // derived from the previous key and its index.
            if (keyTable == null) {
                keyTable = CharArray(32767)
                var key = 3
                for (i in 0 until 32767) {
                    key = q_2.e(key, key xor i, 46, 63)
                    keyTable!![i] = key.toChar()
                }
            }
            val decoded = CharArray(s.length)
            val chars = s.toCharArray()
            for (i in 0 until s.length) {
                // Each output char is the input char XOR the key at the same index; decoded starts
                // as zero chars, so the addition leaves just the XOR result.
                decoded[i] = decoded[i] + (chars[i].code xor keyTable!![i].code)
            }
            return String(decoded)
        }

        @JvmStatic
        fun parse(value: String): Result<NotificationToken, ParseError> = when {
            // isBlank rejects both empty and whitespace-only input: parse("  ") gives
            // Failure(Blank), while parse("abc") gives Success wrapping "abc" unchanged.
            value.isBlank() -> {
                Result.Failure(ParseError.Blank)
            }
            else -> {
                Result.Success(NotificationToken(value))
            }
        }
    }

    override fun toString(): String {
        return decodeString("") + value + ""
    }
}
