/*
 * Carries the base URL and a NetflixRequestExecutor, built from the crypto context, that
 * ApolloClientHolder uses for its transport. It also offers a decode helper that XORs input chars
 * with a key table built on first use and cached in the companion.
 */
package app.network.client

import androidx.fragment.app.AsyncOperation

import app.network.request.NetflixRequestExecutor

import app.request.CryptoContext

class StringDecoder(val baseUrl: String, cryptoContext: CryptoContext) {
    /**
     * Created per decoder, so each StringDecoder instance gets its own executor.
     */
    val httpClient: NetflixRequestExecutor = NetflixRequestExecutor(cryptoContext)

    companion object {
        @JvmField
        var counter = 4276

        @JvmField
        var keyTable: CharArray? = null

        // Decodes an obfuscated literal with a lazily built key table.
        @JvmStatic
        fun decode(input: String): String {
            val chars: CharArray = input.toCharArray()
            var char1 = 3
            // This cache is separate from ProfileFetchContinuation's and is built with 110 where
            // that one passes 38.
            keyTable = keyTable ?: CharArray(32767).also {
                for (index in 0 until 32767) {
                    char1 = AsyncOperation.mix(char1, char1 xor index, 110, 63)
                    it[index] = char1.toChar()
                    // Never taken while counter keeps its initial value.
                    if ((counter xor 0x10b4) != 0) {
                        var snapshot: Int
                        do {
                            snapshot = counter
                        } while (snapshot + 39 != 28)
                        while (true) {
                            counter = (counter shr 119) + snapshot
                        }
                    }
                }
            }
            val table = keyTable!!
            val result = CharArray(input.length)
            for (index in chars.indices) {
                // result starts zeroed, so each output char is the input char XOR the table entry
                // at the same index. Input longer than 32767 chars runs past the table and throws.
                result[index] = (result[index].code + (chars[index].code xor table[index].code)).toChar()
            }
            return String(result)
        }
    }

}
