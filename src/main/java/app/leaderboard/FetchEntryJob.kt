/*
 * Fetches a single leaderboard entry and hands it to a LeaderboardEntryCallback, with the same
 * check, fetch and report order as the entries job. Here the status check sits inside the try, so
 * its exceptions are mapped to a status too. Every report, whether for a non-OK status, a fetched
 * result or a caught exception, runs on the IO dispatcher.
 */
package app.leaderboard

import app.leaderboard.entries.EntryFetcher
import app.leaderboard.entries.EntryLookup
import app.leaderboard.entries.ErrorMapperHolder
import com.netflix.cl.model.game.LeaderboardService
import com.netflix.games.leaderboards.internal.LeaderboardStatus
import com.netflix.games.leaderboards.internal.Leaderboards
import com.netflix.games.progression.leaderboards.LeaderboardOption
import coroutines.IoDispatcherHolder
import coroutines.withContext

internal class FetchEntryJob(
    private val entries: HandleStore,
    private val leaderboardId: String,
    private val service: LeaderboardService,
    private val callback: Leaderboards.LeaderboardEntryCallback,
    private val option: LeaderboardOption,
) {

    suspend fun run() {
        try {
            val status = checkStatus(entries, leaderboardId)
            if (status !== LeaderboardStatus.OK) {
                withContext(IoDispatcherHolder.ioDispatcher) {
                    // A non-OK status is reported with a null entry, and no fetch is attempted.
                    reportEntry(entries, service, leaderboardId, status, callback, null)
                }
                return
            }

            val result: Leaderboards.LeaderboardEntryResult = if (option == LeaderboardOption.CURRENT) {
                EntryFetcher(entries.userAgent(), leaderboardId).fetchEntry()
            } else {
                EntryLookup(entries.userAgent(), leaderboardId).fetchEntry()
            }
            withContext(IoDispatcherHolder.ioDispatcher) {
                reportEntry(entries, service, leaderboardId, result.status, callback, result.leaderboardEntry)
            }
        } catch (exception: Exception) {
            // Exceptions from the fetch or from reportEntry itself land here, so a throwing
            // callback is called again with a null entry.
            val status = ErrorMapperHolder.statusFromException(exception)
            logError(entries, status, "$service $leaderboardId", exception)
            withContext(IoDispatcherHolder.ioDispatcher) {
                reportEntry(entries, service, leaderboardId, status, callback, null)
            }
        }
    }

    private companion object {
        private val unexpectedStateMessage = FetchInfoJob.decode("")
    }
}
