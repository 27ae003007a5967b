/*
 * Holds the outcome of a status fetch: an AuthStatus plus an optional message. Two results are
 * equal and hash alike only when both fields match.
 */
package app.session

import auth.AuthStatus

class AuthResult(
    val status: AuthStatus,
    val message: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthResult) return false

        if (status != other.status) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        // Uses the 31-multiplier scheme; a null message adds 0.
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Appends PREFIX, the status and SEPARATOR, then passes the builder, the message and a
        // closing parenthesis to androidx.activity.result.c.o.
        return androidx.activity.result.c.o(StringBuilder(PREFIX).append(status).append(SEPARATOR), message, ')')
    }

    companion object {
        private val SEPARATOR = SessionFetcher.decodeString("")
        private val PREFIX = SessionFetcher.decodeString("")
    }
}
