/*
 * Turns an encoded string into text by XORing each char with a key table that is built once and
 * then cached in keyTable.
 */
package app.graphql.fetch

import androidx.fragment.app.AsyncOperation

object ProfileFetchContinuation {

    @JvmField
    var keyTable: CharArray? = null

    // Decodes an obfuscated literal with a lazily built key table.
    @JvmStatic
    fun decode(input: String): String {
        val chars: CharArray = input.toCharArray()
        var char1 = 3
        keyTable = keyTable ?: CharArray(32767).also {
            for (index in 0 until 32767) {
                // Each entry is mixed from the previous value and its index, starting from 3.
                char1 = AsyncOperation.mix(char1, char1 xor index, 38, 63)
                it[index] = char1.toChar()
            }
        }
        val table = keyTable!!
        val result = CharArray(input.length)
        for (index in chars.indices) {
            // result starts zeroed, so each output char is the input char XOR the entry at the
            // same index. Input longer than 32767 chars runs past the table and throws.
            result[index] = (result[index].code + (chars[index].code xor table[index].code)).toChar()
        }
        return String(result)
    }
}
