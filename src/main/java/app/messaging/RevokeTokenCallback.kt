/*
 * Turns the token-revocation listener into a suspended coroutine result. Both outcomes log a
 * message and resume normally with a games Result, Success(Unit) or Failure. A failure therefore
 * reaches the caller as a value, not as a thrown exception.
 */
package app.messaging

import com.netflix.games.messaging.internal.NotificationsService
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.msg.RevokeTokenListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class RevokeTokenCallback(
    val service: NotificationsServiceImpl,
    val continuation: Continuation<Any?>,
) : RevokeTokenListener {
    companion object {
        @JvmField
        var failureLogPrefix: String = StringDecodingLambda.decode("")
        @JvmField
        var successLogMessage: String = StringDecodingLambda.decode("")
    }

    override fun onSuccess() {
        service.logInfo(successLogMessage)
        continuation.resume(com.netflix.games.Result.Success(Unit))
    }

    override fun onFailure(status: Status) {
        val s = failureLogPrefix + status
        service.logInfo(s)
        // The status code's value and the status message are carried into a Network error so the
        // caller sees the failure detail.
        val network = NotificationsService.RevokeNotificationTokenError.Network(status.statusCode.value, status.message)
        continuation.resume(com.netflix.games.Result.Failure(network))
    }
}
