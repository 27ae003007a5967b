package app.leaderboard.entries

import androidx.fragment.app.q_2

internal object EntriesFetcherContinuation {
    private var xorDecodeTable: CharArray? = null

    /** [decodeString] called with the string as argument (the loaders' companions). */
    @JvmName("decodeArgument")
    fun decodeString(value: String): String = value.decodeString()

    // Builds the key table once, then XORs each character with its entry.
    fun String.decodeString(): String {
        if (xorDecodeTable == null) {
            xorDecodeTable = CharArray(32767).also {
                var seed = 3
                for (i in it.indices) {
                    seed = q_2.e(seed, seed xor i, 73, 63)
                    it[i] = seed.toChar()
                }
            }
        }

        val table = xorDecodeTable!!
        val characters = CharArray(length)
        val source = toCharArray()
        for (i in characters.indices) {
            characters[i] = (characters[i].code + (source[i].code xor table[i].code)).toChar()
        }

        return String(characters)
    }
}
