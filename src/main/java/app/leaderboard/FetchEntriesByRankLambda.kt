/*
 * Loads leaderboard entries starting from a given rank and reports them through a callback. The
 * leaderboard status is checked first, and any status other than OK goes straight to the failure
 * delivery without loading anything. Loading uses one of two loaders, chosen by the leaderboard
 * option. The loaded status and page then go to reportEntriesLambda.
 */
package app.leaderboard

import app.leaderboard.entries.ErrorMapperHolder
import app.leaderboard.entries.LeaderboardEntriesFetcher
import app.leaderboard.entries.LeaderboardEntryLoader
import b6.J0_2
import com.netflix.cl.model.game.LeaderboardService
import com.netflix.games.leaderboards.internal.LeaderboardStatus
import com.netflix.games.leaderboards.internal.Leaderboards
import com.netflix.games.progression.leaderboards.LeaderboardOption
import kotlinx.coroutines.withContext

internal suspend fun fetchEntriesByRankLambda(
    manager: app.leaderboard.FetchProgressStep,
    leaderboardId: String,
    leaderboardService: LeaderboardService,
    callback: Leaderboards.LeaderboardEntriesCallback,
    leaderboardOption: LeaderboardOption,
    rank: Int
) {
    try {
        val status = FetchProgressStep.checkLeaderboardStatus(manager, leaderboardId)
        // Returning early skips loading and reporting, so the callback gets only the failure
        // delivery with the checked status.
        if (status != LeaderboardStatus.OK) {
            FetchProgressStep.deliverEntriesFailure(manager, leaderboardService, leaderboardId, callback, status)
            return
        }
        // Only LeaderboardOption.CURRENT selects LeaderboardEntryLoader; every other option uses
        // LeaderboardEntriesFetcher, and both get the same id, rank and request context.
        val result = if (leaderboardOption == LeaderboardOption.CURRENT) {
            LeaderboardEntryLoader(leaderboardId, rank, manager.requestContext()).fetchEntries()
        } else {
            LeaderboardEntriesFetcher(leaderboardId, rank, manager.requestContext()).fetchEntries()
        }
        withContext(J0_2.a) {
            reportEntriesLambda(
                manager = manager,
                leaderboardService = leaderboardService,
                leaderboardId = leaderboardId,
                status = result.status,
                callback = callback,
                page = result.page
            )
        }
    } catch (e: Exception) {
        // The try covers the status check, loading and reporting, so an exception from any of them
        // is turned into a status, logged with the service and id, and delivered as a failure.
        val mappedStatus = ErrorMapperHolder.statusFromException(e)
        FetchProgressStep.logLeaderboardError(manager, mappedStatus, "$leaderboardService $leaderboardId", e)
        FetchProgressStep.deliverEntriesFailure(manager, leaderboardService, leaderboardId, callback, mappedStatus)
    }
}
