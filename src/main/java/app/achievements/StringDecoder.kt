package app.achievements

import androidx.fragment.app.q_2

object StringDecoder {
    private var table: CharArray? = null

    fun decodeString(input: String): String {
        val t = table ?: run {
            val decodedTable = CharArray(0x7FFF)
            table = decodedTable

            // Initialize the decryption table with a generator
            var value = 0x03
            for (i in decodedTable.indices) {
                value = q_2.e(value, value xor i, 98, 63)
                decodedTable[i] = value.toChar()
            }
            decodedTable
        }

        val result = CharArray(input.length)
        val inputChars = input.toCharArray()

        // Decode each character by XOR with the table
        for (i in inputChars.indices) {
            val inputChar = inputChars[i].code
            val tableChar = t[i].code
            result[i] = ((inputChar xor tableChar) + result[i].code).toChar()
        }
        return String(result)
    }

    /** The sync's name for [decodeString]. */
    fun decode(input: String): String = decodeString(input)
}
