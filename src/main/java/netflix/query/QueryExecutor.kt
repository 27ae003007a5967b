/*
 * Runs a GraphQL request through GraphQLRepository and turns the reply into a NetflixResult
 * holding either a string or an error code. execute catches every Exception, reports it and maps
 * it to -7 or -1. toResult reports any reply that lacks success-type label text and returns -1 for
 * it. unscramble XORs each string against a key table that is built once and then cached.
 */
package netflix.query

import androidx.fragment.app.q_2
import app.constants.ConstRecordJ0
import app.operations.CipherCache
import app.operations.ResponseData
import app.playeraccess.AsyncOperation
import com.netflix.games.NetflixResult
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository

class QueryExecutor(
    val repository: GraphQLRepository,
    val reporter: AsyncOperation
) {
    val requestBuilder = CipherCache(3)

    suspend fun execute(): NetflixResult<String> {
        try {
            val response = repository.callWithUnscrambler(requestBuilder)
            return toResult(response.a())
        } catch (e: Exception) {
            // Exceptions of type h1.c get -7. All others, including any thrown inside toResult,
            // get -1.
            val errorCode = if (e is h1.c) -7 else -1
            reporter.reportError(errorCode, e.message, e.stackTraceToString())
            return NetflixResult.withError(errorCode, e.message)
        }
    }

    fun toResult(value: ResponseData): NetflixResult<String> {
        val entry = value.data
        // A success type whose label or label text is missing still counts as an error, reported
        // with code -1.
        if (entry.type == ConstRecordJ0.success.code) {
            val label = entry.label
            if (label != null) {
                val text = label.text
                if (text != null) {
                    return NetflixResult.withData(text)
                }
            }
            reporter.reportError(-1, unscramble(""), null)
            return NetflixResult.withError(-1, unscramble(""))
        }
        // A non-success entry without an error message falls back to a fixed unscrambled text.
        val error = entry.error?.message ?: unscramble("")
        reporter.reportError(-1, error, null)
        return NetflixResult.withError(-1, error)
    }

    companion object {
        @JvmField
        var keyTable: CharArray? = null

        // Each character is XORed with a lazily built key table.
        @JvmStatic
        fun unscramble(input: String): String {
            var seed = 3
            // The 32767-entry table is built on the first call from a seed that starts at 3 and is
            // updated by q_2.e for each index. It is then stored in keyTable and reused by every
            // later call.
            val key = keyTable ?: CharArray(32767) { i ->
                seed = q_2.e(seed, seed xor i, 85, 63)
                seed.toChar()
            }.also { keyTable = it }

            // Input character i is XORed with key entry i, so each output has the same length as
            // its input.
            return String(CharArray(input.length) { i ->
                (input[i].code xor key[i].code).toChar()
            })
        }
    }
}
