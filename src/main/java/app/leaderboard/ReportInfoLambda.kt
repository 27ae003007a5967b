/*
 * Logs a LeaderboardEventCompleted event with the status name and the session token, if there is
 * one. It then hands the info result to the callback on the main dispatcher. The event is always
 * logged before the callback is called.
 */
package app.leaderboard

import app.gamepad.GameSessionService
import app.network.MultiHandler
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.LeaderboardEventCompleted
import com.netflix.cl.model.game.LeaderboardService
import com.netflix.games.leaderboards.internal.LeaderboardInfo
import com.netflix.games.leaderboards.internal.LeaderboardStatus
import com.netflix.games.leaderboards.internal.Leaderboards
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun reportInfoLambda(
    manager: app.leaderboard.FetchProgressStep,
    leaderboardService: LeaderboardService,
    leaderboardId: String,
    status: LeaderboardStatus,
    callback: Leaderboards.LeaderboardInfoCallback,
    info: LeaderboardInfo?
) {
    // These casts expect the handler to be a MultiHandler and its session to be a
    // GameSessionService or null; a null session gives a null token in the event.
    val multi = manager.handler as MultiHandler
    val sessionService = multi.session as GameSessionService?
    Logger.INSTANCE.logEvent(
        LeaderboardEventCompleted(
            leaderboardId,
            leaderboardService,
            status.name,
            sessionService?.getSessionToken()
        )
    )
    // The callback always runs on Dispatchers.Main, whatever context the caller is in.
    withContext(Dispatchers.Main) {
        deliverInfoResultLambda(callback, info, status)
    }
}
