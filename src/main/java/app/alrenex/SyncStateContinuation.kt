package app.alrenex

import androidx.fragment.app.q_2

class SyncStateContinuation {

    companion object {
        private var decodeTable: CharArray? = null

        // XORs each character with a keystream table that is built on first use.
        fun decode(encoded: String): String {
            val table = decodeTable ?: CharArray(32767).also { decodeTable = it; var state = 3; for (i in it.indices) { state = q_2.e(state, state xor i, 106, 63); it[i] = state.toChar() } }
            val output = CharArray(encoded.length)
            val input = encoded.toCharArray()
            for (i in encoded.indices) {
                output[i] = (output[i].code + (input[i].code xor table[i].code)).toChar()
            }
            return String(output)
        }
    }
}
