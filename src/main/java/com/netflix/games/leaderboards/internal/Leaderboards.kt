package com.netflix.games.leaderboards.internal

/** Result and callback types of the leaderboard requests. */
interface Leaderboards {

    class LeaderboardEntryResult(val leaderboardEntry: LeaderboardEntry?, val status: LeaderboardStatus) {
        override fun toString(): String = "LeaderboardEntryResult(entry=$leaderboardEntry, status=$status)"
    }

    class LeaderboardEntriesResult(data: LeaderboardPage?, val status: LeaderboardStatus) {
        val page: LeaderboardPage? = data

        override fun toString(): String = "LeaderboardEntriesResult(page=$page, status=$status)"
    }

    class LeaderboardInfoResult(data: LeaderboardInfo?, val status: LeaderboardStatus) {
        val info: LeaderboardInfo? = data

        override fun toString(): String = "LeaderboardInfoResult(info=$info, status=$status)"
    }

    fun interface LeaderboardEntryCallback {
        fun onResult(result: LeaderboardEntryResult)
    }

    fun interface LeaderboardEntriesCallback {
        fun onResult(result: LeaderboardEntriesResult)
    }

    fun interface LeaderboardInfoCallback {
        fun onResult(result: LeaderboardInfoResult)
    }
}
