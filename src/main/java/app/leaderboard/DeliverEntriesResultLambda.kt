/*
 * Builds a LeaderboardEntriesResult from the page and status and passes it to the callback; a null
 * page is passed through as it is.
 */
package app.leaderboard

import com.netflix.games.leaderboards.internal.LeaderboardPage
import com.netflix.games.leaderboards.internal.LeaderboardStatus
import com.netflix.games.leaderboards.internal.Leaderboards

internal fun deliverEntriesResultLambda(
    callback: Leaderboards.LeaderboardEntriesCallback,
    page: LeaderboardPage?,
    status: LeaderboardStatus
) {
    callback.onResult(Leaderboards.LeaderboardEntriesResult(page, status))
}
