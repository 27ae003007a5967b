package app.graphql

import androidx.fragment.app.q_2

/**
 * Executes a request and reports its start and end to the repository's tracker.
 *
 * The companion also holds the XOR-based decoder for the encoded strings.
 */
class RequestLoggingLambda(
    private val request: F4.b,
    private val repository: GraphQLRepositoryImpl,
    private val operation: String?
) : suspend () -> Any? {

    companion object {
        // Key stream, generated on first use
        @JvmField
        var decryptKey: CharArray? = null

        @JvmField
        var illegalStateMessage: String = decryptString("")

        /**
         * XOR-based string decryption utility.
         */
        @JvmStatic
        fun decryptString(encrypted: String): String {
            if (decryptKey == null) {
                decryptKey = CharArray(32767)

                var seed = 3
                for (idx in decryptKey!!.indices) {
                    seed = q_2.e(seed, (seed xor idx), 69, 63)
                    decryptKey!![idx] = seed.toChar()
                }
            }

            val output = CharArray(encrypted.length)
            val buffer = encrypted.toCharArray()

            for (pos in encrypted.indices) {
                output[pos] = (buffer[pos].code xor decryptKey!![pos].code).toChar()
            }

            return String(output)
        }
    }

    override suspend fun invoke(): Any? {
        val opId = operation
        val operationName = request.c_2.name()

        repository.logger?.endCall(opId, operationName)

        // Execute inner operation and capture result
        val result = request.o()

        repository.logger?.recordCall(opId, operationName)

        return result
    }
}
