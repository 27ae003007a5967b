/*
 * Converts an ErrorCode and an optional ApiError into a NetflixStatus. The code comes from a
 * StatusConstants entry and the message from the error details.
 */
package app.auth

import app.constants.ErrorCode
import app.graphql.operations.ApiError
import app.status2.StatusConstants
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus

class StatusMapper {

    fun mapToStatus(code: ErrorCode, details: ApiError?): NetflixStatus {
        val statusCode: StatusCode
        // The match is on the enum ordinal, not on named constants, so reordering ErrorCode
        // changes the mapping. Ordinals 9 and above fall to GENERIC_ERROR.
        when (code.ordinal) {
            0 -> {
                statusCode = StatusConstants.INVALID_INPUT.a
            }
            1 -> {
                statusCode = StatusConstants.NOT_FOUND.a
            }
            2 -> {
                statusCode = StatusConstants.ALREADY_EXISTS.a
            }
            3 -> {
                statusCode = StatusConstants.NOT_ALLOWED.a
            }
            4 -> {
                statusCode = StatusConstants.RATE_LIMITED.a
            }
            5 -> {
                statusCode = StatusConstants.UNAVAILABLE.a
            }
            6 -> {
                statusCode = StatusConstants.TIMED_OUT.a
            }
            7 -> {
                statusCode = StatusConstants.UNAUTHORIZED.a
            }
            8 -> {
                statusCode = StatusConstants.CONFLICT.a
            }
            else -> {
                statusCode = StatusConstants.GENERIC_ERROR.a
            }
        }
        val info = details
        val rawMsg: String? = if (info != null) info.message else null
        val status = NetflixStatus(statusCode)
        val hasMessage = !(rawMsg == null || rawMsg.isBlank())
        // Retryable is true only for a non-blank message. Null details or a message of spaces
        // gives false, yet the raw message, null or blank, is still stored.
        status.retryable = hasMessage
        status.message = rawMsg
        return status
    }
}
