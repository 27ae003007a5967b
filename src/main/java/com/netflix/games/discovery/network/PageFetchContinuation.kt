/*
 * decodeString fills a shared table once on first call, then XORs each input character with the
 * table entry at the same index and returns the result.
 */
package com.netflix.games.discovery.network

import androidx.fragment.app.q_2

class PageFetchContinuation {

    companion object {
        // XOR table for decoding strings, built on first use
        private var decodeTable: CharArray? = null

        fun decodeString(s: String): String {
            if (decodeTable == null) {
                val table = CharArray(32767)
                var x = 3
                for (i in table.indices) {
                    // Each entry is computed from the previous x, so entries must be filled in
                    // index order, starting from 3.
                    x = q_2.e(x, x xor i, 39, 63)
                    table[i] = x.toChar()
                }
                decodeTable = table
            }
            val result = CharArray(s.length)
            val chars = s.toCharArray()
            for (i in chars.indices) {
                result[i] = (chars[i].code xor decodeTable!![i].code).toChar()
            }
            return String(result)
        }
    }

}
