/*
 * Extension on HandleStore that sends the store's logout request and passes the result to
 * handleLogoutResult. Any exception from the mutation, the cast to LogoutData or the handler is
 * caught and mapped to a status. That status is logged as an identity ErrorOccurred event carrying
 * the play session id, and then reported to the optional callback with a null result.
 */
package app.auth

import app.exception.ApiRequestException
import app.leaderboard.HandleStore
import app.review.LogoutData
import app.status2.BaseStatus
import com.bumptech.glide.e_2
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.service.NetflixPlatformProvider

/**
 * Runs the logout mutation. On success the result is handed to the store;
 * on error an error event is logged and the logout callback, if any, is notified.
 */
internal suspend fun HandleStore.performLogout() {
    try {
        val response = client.executeMutation(request)
        // A data object of another type makes this cast throw, which the catch maps to
        // LOGOUT_FAILED.
        val data = response.requireData() as LogoutData
        handleLogoutResult(data.result)
    } catch (e: Exception) {
        Log.error(e_2.b(""), "${e_2.b("")}${e.localizedMessage}")
        // Only request-level errors map to API_REQUEST_ERROR; everything else maps to
        // LOGOUT_FAILED.
        val status: BaseStatus = when (e) {
            is ApiRequestException -> NetflixStatus(StatusCode.API_REQUEST_ERROR)
            else -> NetflixStatus(StatusCode.LOGOUT_FAILED)
        }
        Logger.logEvent(
            ErrorOccurred(
                null,
                ErrorType.identity,
                ErrorDetails(status.code.value.toString(), status.code.name, null, null, null),
                NetflixPlatformProvider.gamePlaySessionId
            )
        )
        // With no callback set, the failure is only logged.
        callback?.onLogoutRequestDone(null, status)
    }
}
