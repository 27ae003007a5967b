/*
 * Fetches a player auth code and logs start, end and error events that share one request id and
 * are timed from construction. Construction logs the start event. fetchAuthCode then either fails
 * fast or runs a QueryExecutor, which receives this object as its AsyncOperation. It logs the end
 * event with the elapsed time and returns the result unchanged. reportError logs a separate error
 * event for the same request.
 */
package app.playeraccess

import android.os.SystemClock
import app.events.EventSink
import app.launch.AppLaunchReporter
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.GetPlayerAuthCode
import com.netflix.cl.model.event.discrete.game.GetPlayerAuthCodeEnd
import com.netflix.cl.model.event.discrete.game.GetPlayerAuthCodeError
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.NetflixResult
import com.netflix.mediaclient.service.user.UserAgent
import java.util.UUID
import netflix.query.QueryExecutor

class PlayerAuthCodeRequest(
    private val eventSink: EventSink,
    private val playerId: String?,
    private val metrics: AppLaunchReporter
) : AsyncOperation {

    /**
     * This is captured at construction, so elapsed times include any wait before fetchAuthCode
     * runs, and elapsedRealtime is unaffected by wall-clock changes.
     */
    private val startTime = SystemClock.elapsedRealtime()
    private val requestId = UUID.randomUUID().toString()

    init {
        Logger.INSTANCE.logEvent(GetPlayerAuthCode(requestId, playerId))
    }

    suspend fun fetchAuthCode(userAgent: UserAgent): NetflixResult<String> {
        // Without a current profile no query is sent, and the result carries error code -3.
        val response = if (userAgent.getCurrentProfile() == null) {
            NetflixResult.withError<String>(-3)
        } else {
            QueryExecutor(userAgent.getGraphQLRepository(), this).execute()
        }

        val elapsed = SystemClock.elapsedRealtime() - startTime

        // On success the error message and code passed here are null.
        val endEvent = GetPlayerAuthCodeEnd(
            response.error?.message,
            false,
            1L,
            response.error?.code?.toString(),
            elapsed,
            requestId,
            playerId
        )
        Logger.INSTANCE.logEvent(endEvent)
        return response
    }

    /**
     * Uses the same request id and start time as the end event, so both can be correlated.
     */
    override fun reportError(statusCode: Int, statusCodeRaw: String?, message: String?) {
        val elapsed = SystemClock.elapsedRealtime() - startTime
        Logger.INSTANCE.logEvent(
            GetPlayerAuthCodeError(
                1L, elapsed, requestId, ErrorType.identity,
                ErrorDetails(statusCodeRaw, statusCode.toString(), false, message, null as String?),
                playerId
            )
        )
    }
}
