/*
 * Provides two static converters that build a NetflixStatus. One works from a StatusKind plus an
 * optional error value, and the other from a string error code plus an optional message. Both copy
 * a supplied message onto the status and mark it retryable only when that message is present.
 */
package app.auth

import app.constants.StatusKind
import app.model.SingleValue
import com.bumptech.glide.e_2
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus

abstract class StatusMapper2 {
    companion object {
        private val fieldLabelA = e_2.b("")
        private val fieldLabelB = e_2.b("")
        private val fieldLabelC = e_2.b("")
        private val fieldLabelD = e_2.b("")
        private val fieldLabelE = e_2.b("")
        private val fieldLabelF = e_2.b("")

        @JvmStatic
        fun toStatus(
                statusKind: StatusKind,
                error: SingleValue?
        ): NetflixStatus {
            // Mapping is by enum ordinal, so ordinals 3, 12 and 15 share StatusCode.h1. An ordinal
            // of 16 or more throws NoWhenBranchMatchedException instead of returning a status.
            val statusCode = when (statusKind.ordinal) {
                0 -> StatusCode.A
                1 -> StatusCode.B
                2 -> StatusCode.C
                3, 12, 15 -> StatusCode.h1
                4 -> StatusCode.D
                5 -> StatusCode.E
                6 -> StatusCode.F
                7 -> StatusCode.G
                8 -> StatusCode.H
                9 -> StatusCode.I
                10 -> StatusCode.L0
                11 -> StatusCode.J
                13 -> StatusCode.k
                14 -> StatusCode.l
                else -> throw NoWhenBranchMatchedException()
            }
            val status = NetflixStatus(statusCode)
            // A null error, or an error with no message, leaves the status message and retryable
            // flag untouched.
            error?.let {
                it.message?.let { message ->
                    status.message = message
                    status.retryable = true
                }
            }
            return status
        }

        @JvmStatic
        fun fromErrorCode(
                code: String,
                message: String?
        ): NetflixStatus {
            // Matches the code against four companion labels by string equality, checked top to
            // bottom. Any code that equals none of them falls back to StatusCode.H0.
            val statusCode = when (code) {
                fieldLabelB -> StatusCode.G0
                fieldLabelC -> StatusCode.F0
                fieldLabelD -> StatusCode.E0
                fieldLabelF -> StatusCode.J0
                else -> StatusCode.H0
            }
            val status = NetflixStatus(statusCode)
            // A null message leaves the status message and retryable flag untouched.
            message?.let {
                status.message = it
                status.retryable = true
            }
            return status
        }

    }
}
