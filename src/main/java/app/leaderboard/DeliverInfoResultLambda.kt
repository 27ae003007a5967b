/*
 * Builds a LeaderboardInfoResult from the info and status and passes it to the callback; a null
 * info is passed through as it is.
 */
package app.leaderboard

import com.netflix.games.leaderboards.internal.LeaderboardInfo
import com.netflix.games.leaderboards.internal.LeaderboardStatus
import com.netflix.games.leaderboards.internal.Leaderboards

internal fun deliverInfoResultLambda(
    callback: Leaderboards.LeaderboardInfoCallback,
    info: LeaderboardInfo?,
    status: LeaderboardStatus
) {
    callback.onResult(Leaderboards.LeaderboardInfoResult(info, status))
}
