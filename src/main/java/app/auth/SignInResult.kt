/*
 * Pairs the optional login data from a sign-in attempt with its status. SignInClient leaves data
 * null on every failure result.
 */
package app.auth

import app.user.profile.LoginResponse
import com.bumptech.glide.e_2
import com.netflix.mediaclient.android.app.Status

data class SignInResult(
        val data: LoginResponse?,
        val status: Status
) {
    companion object {
        private val toStringPrefix = e_2.b("")
        private val nullCheckMessage = e_2.b("")
        private val toStringSeparator = e_2.b("")
    }

    /**
     * Writes the prefix label, the data, the separator label and the status, then a closing
     * parenthesis.
     */
    override fun toString(): String = buildString {
        append(toStringPrefix)
        append(data)
        append(toStringSeparator)
        append(status)
        append(')')
    }
}
