package com.netflix.games.leaderboards.internal

/** A leaderboard's description: its id, how many entries it holds and its score range. */
open class LeaderboardInfo(
    val id: String?,
    val maxEntries: Int,
    val minScore: String?,
    val maxScore: String?,
) {
    override fun toString(): String = "LeaderboardInfo(id=$id, maxEntries=$maxEntries, minScore=$minScore, maxScore=$maxScore)"
}
