/*
 * Decodes a string by XOR-ing each of its characters with the character at the same index in a key
 * table, which is built on the first call.
 */
package app.achievements2

import androidx.fragment.app.q_2

/**
 * Helper class to decrypt strings.
 */
object StringDecryptor {

    /**
     * Stays null until the first decrypt call fills it, and it is then reused by every later call.
     */
    private var keyTable: CharArray? = null

    /**
     * Decrypts [encoded] using a central key set.
     */
    fun decrypt(encoded: String): String {
        if (keyTable == null) {
            // The table has 32767 entries, and each one is derived from the previous value through
            // q_2.e.
            val m = 0b111_1111_1111_1111
            keyTable = CharArray(m)
            var y = 3

            for (x in 0 until m) {
                y = q_2.e(y, y xor x, 34, 63)
                keyTable!![x] = y.toChar()
            }
        }

        // Output character i is input character i XOR key character i. The array starts zeroed, so
        // += acts as plain assignment.
        val s = CharArray(encoded.length)
        val e = encoded.toCharArray()

        for (i in encoded.indices) {
            s[i] += e[i].code xor keyTable!![i].code
        }

        return String(s)
    }
}
