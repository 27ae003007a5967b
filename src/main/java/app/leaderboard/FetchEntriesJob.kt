/*
 * Fetches one page of entries for a single leaderboard and hands it to a
 * LeaderboardEntriesCallback. run checks the leaderboard's status first and stops after a failure
 * report when it is not OK. Otherwise CURRENT selects LeaderboardEntriesFetcher2 and every other
 * option selects LeaderboardEntriesLoader, both built from the id, page size and the store's user
 * agent. The result's status and page are reported on the IO dispatcher, and any exception from
 * the fetch or that report is mapped to a status, logged and reported as a failure.
 */
package app.leaderboard

import app.leaderboard.entries.LeaderboardEntriesFetcher2
import app.leaderboard.entries.LeaderboardEntriesLoader
import app.leaderboard.entries.ErrorMapperHolder
import com.netflix.cl.model.game.LeaderboardService
import com.netflix.games.leaderboards.internal.LeaderboardStatus
import com.netflix.games.leaderboards.internal.Leaderboards
import com.netflix.games.progression.leaderboards.LeaderboardOption
import coroutines.IoDispatcherHolder
import coroutines.withContext

internal class FetchEntriesJob(
    private val entries: HandleStore,
    private val leaderboardId: String,
    private val service: LeaderboardService,
    private val callback: Leaderboards.LeaderboardEntriesCallback,
    private val option: LeaderboardOption,
    private val pageSize: Int,
) {

    suspend fun run() {
        // The status check and its failure report run outside the error handling.
        val status = checkStatus(entries, leaderboardId)
        if (status !== LeaderboardStatus.OK) {
            // Since this sits before the try, an exception thrown by this report leaves run
            // instead of being mapped.
            reportEntriesFailure(entries, service, leaderboardId, callback, status)
            return
        }

        try {
            val result: Leaderboards.LeaderboardEntriesResult = if (option == LeaderboardOption.CURRENT) {
                LeaderboardEntriesFetcher2(
                    leaderboardId,
                    pageSize,
                    entries.userAgent(),
                ).fetchEntries()
            } else {
                LeaderboardEntriesLoader(
                    leaderboardId,
                    pageSize,
                    entries.userAgent(),
                ).fetchEntries()
            }
            withContext(IoDispatcherHolder.ioDispatcher) {
                reportEntries(entries, service, leaderboardId, result.status, callback, result.page)
            }
        } catch (exception: Exception) {
            // The catch also covers reportEntries, so a callback that throws gets a second,
            // failure report.
            val status = ErrorMapperHolder.statusFromException(exception)
            logError(entries, status, "$service $leaderboardId", exception)
            reportEntriesFailure(entries, service, leaderboardId, callback, status)
        }
    }

    private companion object {
        private val unexpectedStateMessage = FetchInfoJob.decode("")
    }
}
