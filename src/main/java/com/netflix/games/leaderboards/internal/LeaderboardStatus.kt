package com.netflix.games.leaderboards.internal

/** The outcome of a leaderboard request, as the game receives it. */
enum class LeaderboardStatus {
    OK,
    ERROR_UNKNOWN,
    ERROR_INTERNAL,
    ERROR_NETWORK,
    ERROR_UNKNOWN_LEADERBOARD,
    ERROR_ENTRY_NOT_FOUND,
    ERROR_LEADERBOARD_NON_RECURRING,
    ERROR_VERSION_NOT_FOUND,
}
