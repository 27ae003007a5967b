/*
 * Runs one status query through the user agent's GraphQL repository and reduces the outcome to an
 * AuthResult. A missing or blank value gives EMPTY, and a present one gives SUCCESS carrying the
 * value. ApiException2 failures are caught and mapped to REQUEST_FAILED, SERVER_ERROR or
 * UNKNOWN_ERROR. The companion's decodeString supplies the log texts and error-extension key and
 * value, and builds its shared table on first use.
 */
package app.session

import androidx.fragment.app.q_2

import auth.AuthStatus

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent

import h1.ApiException2
import h1.ApiException3

import query.StatusData
import query.StatusQuery

import response.GraphQLResponse

class SessionFetcher(
    private val userAgent: UserAgent
) {
    /**
     * The same StatusQuery instance is sent on every call.
     */
    private val cache = StatusQuery()

    suspend fun fetchStatus(): AuthResult {
        // Stays null when the request itself fails, so error details are only inspected for received responses.
        var result: GraphQLResponse<*>? = null
        return try {
            val response = userAgent.getGraphQLRepository().a(cache)
            result = response
            val id = (response.data() as StatusData).value

            // isBlank treats a whitespace-only value like a missing one, so both give EMPTY.
            if(id == null || id.isBlank()) {
                AuthResult(
                    status = AuthStatus.EMPTY,
                    message = null
                )
            } else {
                AuthResult(
                    status = AuthStatus.SUCCESS,
                    message = id
                )
            }
        } catch(e: ApiException2) {
            Log.c(decodeString(""), StringBuilder(decodeString("")).append(e.localizedMessage).toString())
            // ApiException3 is checked first. For other subclasses, a response received before the
            // throw is searched for any error whose extension entry matches, which gives
            // SERVER_ERROR. With no such error, or with no response at all, the status is
            // UNKNOWN_ERROR.
            val status = when(e) {
                is ApiException3 -> AuthStatus.REQUEST_FAILED
                else -> result?.let { response ->
                    val isAuthError = response.errors?.any { it.extensions?.get(decodeString("")) == decodeString("") } ?: false
                    if(isAuthError) AuthStatus.SERVER_ERROR else AuthStatus.UNKNOWN_ERROR
                } ?: AuthStatus.UNKNOWN_ERROR
            }
            AuthResult(status, null)
        }
    }

    companion object {
        private var decodeTable: CharArray? = null

        fun decodeString(s: String): String {
            if (decodeTable == null) {
                // The table is built once and kept in the companion, so later calls reuse it. Each
                // entry is derived from the previous one through q_2.e.
                val table = CharArray(32767)
                var i = 3
                repeat(32767) { idx ->
                    i = q_2.e(i, i xor idx, 47, 63)
                    table[idx] = i.toChar()
                }
                decodeTable = table
            }
            // The output starts zeroed, so each char becomes the input char XOR the table char at
            // the same position. The position, not the character's value, picks the table entry.
            val output = CharArray(s.length)
            val chars = s.toCharArray()
            repeat(s.length) { idx ->
                output[idx] = (output[idx].code + (chars[idx].code.xor(decodeTable!![idx].code))).toChar()
            }
            return String(output)
        }

    }
}
