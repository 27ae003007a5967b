/*
 * Value type for a sign-in state that combines a status, optional credentials and an optional
 * error message, with a labelled text form.
 */
package app.auth

import com.bumptech.glide.e_2
import com.netflix.mediaclient.android.app.Status

data class SignInState(
        val status: Status,
        val credentials: AuthCredentials?,
        val errorMessage: String?
) {
    companion object {
        private val fieldLabelD = e_2.b("")
        private val fieldLabelE = e_2.b("")
        private val fieldLabelF = e_2.b("")
        private val fieldLabelG = e_2.b("")
    }

    /**
     * Each field follows its companion label in declaration order. Null credentials or a null
     * message are written as the text null. Otherwise the credentials use their own labelled form.
     */
    override fun toString(): String {
        return buildString {
            append(fieldLabelF)
            append(status)
            append(fieldLabelE)
            append(credentials)
            append(fieldLabelD)
            append(errorMessage)
            append(')')
        }
    }
}
