package com.netflix.games.leaderboards.internal

import android.os.Handler
import android.os.Looper
import app.launch.AppLaunchReporter
import app.leaderboard.HandleStore
import com.netflix.games.Callback
import com.netflix.games.NetflixResult

/**
 * The leaderboards client the SDK hands the game (NetflixGames.getLeaderboardsApi()): it holds the
 * leaderboards' store (session agent handler and platform) and hands each result that comes back
 * through [LeaderboardCallbackAdapter] to the game's callback on the main thread.
 */
class LeaderboardsClientImpl(
    @JvmField val store: HandleStore,
    @JvmField val logger: AppLaunchReporter,
) {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Hands the result to the game's callback on the main thread. */
    fun <T> deliver(callback: Callback<T>, result: T) {
        mainHandler.post { callback.onResult(NetflixResult.withData(result)) }
    }

    companion object {
        /** The player's own entry (mode 0). */
        @JvmStatic
        fun deliverEntryResult(callback: Callback<Leaderboards.LeaderboardEntryResult>, client: LeaderboardsClientImpl, result: Leaderboards.LeaderboardEntryResult) =
            client.deliver(callback, result)

        /** The top entries, first page (mode 0). */
        @JvmStatic
        fun deliverEntriesResult(callback: Callback<Leaderboards.LeaderboardEntriesResult>, client: LeaderboardsClientImpl, result: Leaderboards.LeaderboardEntriesResult) =
            client.deliver(callback, result)

        /** Entries around the player or before / after a cursor (mode 1). */
        @JvmStatic
        fun deliverEntriesResultForModeOne(callback: Callback<Leaderboards.LeaderboardEntriesResult>, client: LeaderboardsClientImpl, result: Leaderboards.LeaderboardEntriesResult) =
            client.deliver(callback, result)

        /** Entries from a rank on (mode 2). */
        @JvmStatic
        fun deliverEntriesResultForModeTwo(callback: Callback<Leaderboards.LeaderboardEntriesResult>, client: LeaderboardsClientImpl, result: Leaderboards.LeaderboardEntriesResult) =
            client.deliver(callback, result)

        /** A leaderboard's info. */
        @JvmStatic
        fun deliverInfoResult(callback: Callback<Leaderboards.LeaderboardInfoResult>, client: LeaderboardsClientImpl, result: Leaderboards.LeaderboardInfoResult) =
            client.deliver(callback, result)
    }
}
