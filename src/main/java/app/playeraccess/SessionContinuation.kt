/*
 * Decodes strings by XORing each character with the entry at its index in a shared 32767-entry key
 * table that is built on first use.
 */
package app.playeraccess

import androidx.fragment.app.q_2

object SessionContinuation {

    /**
     * Null until the first decodeString call builds the table and stores it here for later calls.
     */
    var encodedString: CharArray? = null

    // Builds the key table once, then XORs each character with the key at its position.
    @JvmStatic
    fun decodeString(encoded: String): String {
        var key = encodedString
        if (key == null) {
            val len = 32767
            key = CharArray(len)
            var state = 3
            for (i in 0 until len) {
                state = q_2.e(state, state xor i, 16, 63)
                key[i] = state.toChar()
            }
            encodedString = key
        }

        // Input longer than 32767 characters has no key entries past the table's end and throws.
        val len = encoded.length
        val result = CharArray(len)
        for (i in 0 until len) {
            result[i] = (encoded[i].code xor key[i].code).toChar()
        }
        return String(result)
    }
}
