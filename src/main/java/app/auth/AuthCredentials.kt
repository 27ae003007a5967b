/*
 * Holds the three tokens of a signed-in session as a value type, and replaces the generated text
 * form with one built from labels in the companion object.
 */
package app.auth

import com.bumptech.glide.e_2

data class AuthCredentials(
        val accessToken: String,
        val refreshToken: String,
        val sessionId: String
) {
    companion object {
        private val fieldLabelD = e_2.b("")
        private val fieldLabelE = e_2.b("")
        private val fieldLabelF = e_2.b("")
        private val fieldLabelG = e_2.b("")
        private val fieldLabelH = e_2.b("")
        private val fieldLabelI = e_2.b("")
    }

    /**
     * Writes each field after its own companion label, in declaration order, and closes with a
     * brace.
     */
    override fun toString(): String {
        return buildString {
            append(fieldLabelE)
            append(accessToken)
            append(fieldLabelH)
            append(refreshToken)
            append(fieldLabelI)
            append(sessionId)
            append('}')
        }
    }
}
