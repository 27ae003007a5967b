package com.netflix.games.leaderboards.internal

/** One player's line on a leaderboard. */
open class LeaderboardEntry(
    val score: Long,
    val playerId: String,
    val rank: Int,
    val position: Int,
    val displayName: String?,
) {
    override fun toString(): String = "LeaderboardEntry(score=$score, playerId=$playerId, rank=$rank, position=$position, displayName=$displayName)"
}
