/*
 * Runs one player access request from start to end. It logs a start event whose type depends on
 * useUiEvent, then takes checkMutex for the whole flow and loadMutex only while requesting access.
 * It logs the top activity and its deep link, completes the flow, and logs an end event with the
 * elapsed time.
 */
package app.playeraccess

import android.app.Activity
import android.os.SystemClock
import app.activity.ActivityFilter
import platform.DeepLinkHandler
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.mobile.NetflixUi
import com.netflix.cl.model.event.discrete.game.mobile.RequestPlayerAccess
import com.netflix.games.NetflixResult
import com.netflix.mediaclient.Log
import kotlinx.coroutines.sync.withLock
import java.util.UUID

private val TAG = StringDecoder.decodeString("")
private val ACTIVITY_LOG_PREFIX = StringDecoder.decodeString("")

internal suspend fun PlayerAccessManager.requestPlayerAccessFlow(useUiEvent: Boolean): NetflixResult<com.netflix.games.player.access.PlayerAccessInfo> {
    // The same id is passed to the start log and to logUiEnd, so both events can be matched.
    val interactionId = UUID.randomUUID().toString()
    val startTimeMs = SystemClock.elapsedRealtime()

    if (useUiEvent) {
        Logger.logEvent(
            NetflixUi(
                interactionId,
                gameSession?.getSessionToken()
            )
        )
    } else {
        Logger.logEvent(
            RequestPlayerAccess(
                interactionId,
                gameSession?.getSessionToken()
            )
        )
    }

    var state: PlayerAccessState
    // accessState is read while loadMutex is still held, so state matches the request that just
    // set it. checkMutex stays held until return, so flows run one at a time.
    checkMutex.withLock {
        loadMutex.withLock {
            requestPlayerAccess()
            state = accessState
        }

        val topActivity: Activity? = accessStore.findActivity(ActivityFilter.ALWAYS_TRUE)
        Log.d(TAG, ACTIVITY_LOG_PREFIX + topActivity?.componentName)
        topActivity?.let { DeepLinkHandler.logDeepLink(it.intent) }

        val result = completeAccessFlow(state, useUiEvent)

        // elapsedRealtime is monotonic, so this is unaffected by wall-clock changes; for example,
        // 1000 at start and 1450 here gives 450 ms.
        val durationMs = SystemClock.elapsedRealtime() - startTimeMs
        logUiEnd(state, durationMs, interactionId, useUiEvent)

        return result
    }
}
