/*
 * Turns a string into another of the same length by XORing each character with the matching entry
 * of a key stream that is generated once and cached in key.
 */
package discovery

import androidx.fragment.app.q_2

class PageContinuation {
    companion object {
        private const val INITIAL_VALUE = 3
        private const val KEY_LENGTH = 0x7FFF
        var key: CharArray? = null

        // Builds the shared key stream once, then XORs each input char with it.
        fun decrypt(name: String): String {
            // The stream length caps input at 32767 characters, and longer names would index past
            // its end.
            val keyStream = key ?: CharArray(KEY_LENGTH).also {
                var value = INITIAL_VALUE
                for (i in it.indices) {
                    value = q_2.e(value, value xor i, 7, 63)
                    it[i] = value.toChar()
                }
                key = it
            }
            val result = CharArray(name.length)
            val source = name.toCharArray()
            for (i in name.indices) {
                result[i] = (source[i].code xor keyStream[i].code).toChar()
            }
            return String(result)
        }
    }
}
