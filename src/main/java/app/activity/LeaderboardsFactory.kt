/*
 * Decodes a string by XOR-ing each character with the entry at the same index of a table that is
 * built once, on first use.
 */
package app.activity

import androidx.fragment.app.q_2

object LeaderboardsFactory {
    private var decodeTable: CharArray? = null

    fun decode(encoded: String): String {
        var table = decodeTable

        if (table == null) {
            table = CharArray(0x7FFF)
            decodeTable = table

            var prev = 3

            // Each entry is derived from the previous one, starting from 3, so the table has to be
            // filled in index order.
            for (i in 0 until 0x7FFF) {
                prev = q_2.e(prev, prev xor i, 12, 63)
                table[i] = prev.toChar()
            }
        }

        val length = encoded.length
        val chars = CharArray(length)

        val encodedChars = encoded.toCharArray()

        for (i in 0 until length) {
            val c = encodedChars[i]

            val decoded = c.code xor table[i].code
            // chars starts zero-filled, so the addition just stores the XOR result.
            chars[i] = (chars[i].code + decoded).toChar()
        }

        return String(chars)
    }
}
