/*
 * Runs one revoke token request for a PushDeregistrar and turns errors into a failure report. On a
 * normal reply the data goes to PushDeregistrar.handleResponse. Any thrown Exception is instead
 * mapped to a status, recorded as an ErrorOccurred event and passed to the deregistrar's callback.
 */
package com.netflix.mediaclient.service.msg

import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider

import mutations.RevokeTokenData
import mutations.RevokeTokenMutation

/**
 * Executes the revoke token mutation and reports failures to the deregistrar's callback.
 *
 * @param deregistrar Deregistrar whose repository, device id and callback are used
 */
internal class PushDeregistrarJob(
    private val deregistrar: PushDeregistrar,
) {
    private companion object {
        var errorPrefix = PushDeviceInfoOutput.iJH("")
        var logTag = PushDeviceInfoOutput.iJH("")
    }

    suspend fun execute() {
        try {
            val response =
                deregistrar.repository.executeIgnoringCacheErrors(RevokeTokenMutation(deregistrar.deviceId))
            // The nullable cast lets null data through, and handleResponse treats it as a failure.
            PushDeregistrar.handleResponse(
                deregistrar,
                response.data as RevokeTokenData?
            )
        } catch (e: Exception) {
            // Exceptions of type h1.c map to NETWORK_ERROR and all others map to
            // PUSH_REVOKE_FAILED, so the callback can tell the two kinds of failure apart.
            val status: Status = NetflixStatus(
                when (e) {
                    is h1.c -> StatusCode.NETWORK_ERROR
                    else -> StatusCode.PUSH_REVOKE_FAILED
                }
            )
            Log.c(
                logTag,
                "$errorPrefix$status"
            )
            // The event holds the numeric status code as a string and its enum name. It is tagged
            // as a notification error and carries the current game play session id.
            Logger.logEvent(
                ErrorOccurred(
                    null,
                    ErrorType.notification,
                    ErrorDetails(status.statusCode.value.toString(), status.statusCode.name, null, null, null),
                    NetflixPlatformProvider.gamePlaySessionId,
                )
            )
            // The callback gets the same status object that was recorded, so both report the same
            // code.
            deregistrar.callback.onFailure(status)
        }
    }
}
