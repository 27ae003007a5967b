/*
 * Holds the rules for a user handle: minimum and maximum length, a pattern, and whether a handle
 * is required. The data class's toString builds its text from labels that the companion sets up
 * when the class loads. decodeString produces each label by combining the literal's characters
 * with a shared key table, which is filled once on first use.
 */
package com.netflix.mediaclient.servicemgr.interface_.user

import androidx.fragment.app.q_2

/**
 * isHandleRequired defaults to false when only the first three values are given.
 */
data class HandleConfiguration(
    val minLength: Int,
    val maxLength: Int,
    val pattern: String,
    val isHandleRequired: Boolean = false
) {
    companion object {
        @JvmField
        var decodeState: Int = 4690

        /**
         * Stays null until the first decodeString call, then holds 32767 entries; entry i keys
         * input character i, so inputs may be at most 32767 characters.
         */
        @JvmField
        var decodeTable: CharArray? = null

        private var maxLengthLabel: String? = null

        private var patternParamName: String? = null

        private var isHandleRequiredLabel: String? = null

        private var patternLabel: String? = null

        private var toStringPrefix: String? = null

        /**
         * Declared after decodeState and decodeTable, so both are initialized before initStrings
         * calls decodeString.
         */
        init {
            initStrings(false)
        }

        @JvmStatic
        fun initStrings(repeat: Boolean) {
            if (repeat) initStrings(false)
            maxLengthLabel = decodeString("")
            patternParamName = decodeString("")
            toStringPrefix = decodeString("")
            patternLabel = decodeString("")
            isHandleRequiredLabel = decodeString("")
        }

        @JvmStatic
        fun decodeString(str: String): String {
            var i = 0
            // The key table is built once and shared by all calls
            if (decodeTable == null) {
                decodeTable = CharArray(32767)
                // Each entry comes from the previous key and its index, starting from 3, so every
                // run builds the same table.
                var key = 3
                for (index in 0 until 32767) {
                    key = q_2.e(key, key xor index, 42, 63)
                    decodeTable!![index] = key.toChar()
                }
            }
            // decoded starts as zero chars, so each output char is just chars[i] XOR
            // decodeTable[i], truncated to 16 bits by toChar.
            val decoded = CharArray(str.length)
            val chars = str.toCharArray()
            while (i < str.length) {
                decoded[i] = (decoded[i].code + (chars[i].code xor decodeTable!![i].code)).toChar()
                i++
                // Only entered once decodeState no longer holds its initial value
                if ((decodeState xor 0x1252) != 0) {
                    while (true) {
                        val state = decodeState
                        val next = state + 65
                        if (next != 7) {
                            if (next != 147) {
                                if (next != 264) {
                                    if (next != 401) {
                                        continue
                                    }
                                    decodeState = (state xor 0xddf) * 92 xor 0xafb
                                    break
                                }
                                decodeState = state % 122 shr 79
                            }
                            decodeState = ((decodeState xor 0xe8c) shr 97) + state
                        }
                        while (true) {
                            decodeState = (decodeState xor 0x83f) * 108 xor 0xa83
                        }
                    }
                }
            }
            return String(decoded)
        }
    }

    /**
     * Writes the four values in declaration order, each after its label, and closes with ')'.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(toStringPrefix)
        sb.append(minLength)
        sb.append(maxLengthLabel)
        sb.append(maxLength)
        sb.append(patternLabel)
        sb.append(pattern)
        sb.append(isHandleRequiredLabel)
        sb.append(isHandleRequired)
        sb.append(')')
        return sb.toString()
    }
}
