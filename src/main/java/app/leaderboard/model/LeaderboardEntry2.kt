package app.leaderboard.model

import com.netflix.games.leaderboards.internal.LeaderboardEntry

/** An entry built from a backend answer. */
class LeaderboardEntry2(score: Long, playerId: String, rank: Int, position: Int, displayName: String?) :
    LeaderboardEntry(score, playerId, rank, position, displayName)
