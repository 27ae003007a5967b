/*
 * Pairs a StatusCode with an optional LoginResponse as a value type returned by the session fetch.
 */
package app.auth

import app.user.profile.LoginResponse
import com.netflix.mediaclient.StatusCode

class StatusResult(val status: StatusCode, val details: LoginResponse?) {

    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true
        }

        if (other !is StatusResult) {
            return false
        }

        // The status is compared by reference, while the details are compared with equals.
        if (status !== other.status) {
            return false
        }

        if (details != other.details) {
            return false
        } else {
            return true
        }
    }

    override fun hashCode(): Int {

        var result = status.hashCode()
        // Null details contribute 0, which matches equals treating two null details as equal; for
        // example, two results with the same status and null details hash alike.
        result = 31 * result + if (details != null) details.hashCode() else 0
        return result
    }

    override fun toString(): String {

        val sb = StringBuilder()
        sb.append(toStringPrefix
        ).append(status
        ).append(detailsLabel
        ).append(details
        ).append(')')
        return sb.toString()
    }

    companion object {
        @JvmField
        var toStringPrefix = com.bumptech.glide.e_2.b("")

        @JvmField
        var detailsLabel = com.bumptech.glide.e_2.b("")
    }
}
