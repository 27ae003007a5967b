package app.leaderboard.model

import com.netflix.games.leaderboards.internal.LeaderboardPage
import com.netflix.games.leaderboards.internal.LeaderboardStatus

/** A mapped entries answer: its status and, when found, the page. */
data class EntriesResult(val status: LeaderboardStatus, val info: LeaderboardPage?) {
    val details: LeaderboardPage? get() = info
    val entries: LeaderboardPage? get() = info
}
