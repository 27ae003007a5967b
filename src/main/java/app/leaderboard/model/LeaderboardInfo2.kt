package app.leaderboard.model

import com.netflix.games.leaderboards.internal.LeaderboardInfo

/** Leaderboard info built from a backend answer. */
class LeaderboardInfo2(id: String?, maxEntries: Int, minScore: String?, maxScore: String?) :
    LeaderboardInfo(id, maxEntries, minScore, maxScore)
