package com.netflix.games.leaderboards.internal

/** A page of leaderboard entries with the leaderboard's name and flags. */
open class LeaderboardPage(
    val name: String?,
    val description: String?,
    val isOpen: Boolean,
    val isHidden: Boolean,
    val entries: List<LeaderboardEntry>,
) {
    override fun toString(): String = "LeaderboardPage(name=$name, entries=$entries)"
}
