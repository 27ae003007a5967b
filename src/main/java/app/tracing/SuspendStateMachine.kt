/*
 * Transforms strings by XOR with a shared character table that is built on first use and kept in
 * DataAccessFAQSection for later calls.
 */
package app.tracing

import androidx.fragment.app.q_2

object SuspendStateMachine {
    /**
     * Decodes a string by XOR with a lazily generated key table.
     */
    fun xorString(input: String): String {
        // The table has 0x7FFF entries, so input longer than 0x7FFF characters would index past
        // its end.
        if (DataAccessFAQSection == null) {
            val newFAQSection = CharArray(0x7FFF)
            DataAccessFAQSection = newFAQSection
            var b = 3
            for (i in newFAQSection.indices) {
                b = q_2.e(b, b xor i, 97, 63)
                newFAQSection[i] = b.toChar()
            }
        }

        val output = CharArray(input.length)
        val charArray = DataAccessFAQSection

        for (i in input.indices) {
            output[i] = (input[i].code xor charArray!![i].code).toChar()
        }

        return String(output)
    }

    /**
     * Null until the first xorString call fills it.
     */
    var DataAccessFAQSection: CharArray? = null
}
