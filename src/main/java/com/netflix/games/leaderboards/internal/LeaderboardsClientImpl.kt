package com.netflix.games.leaderboards.internal

import android.os.Handler
import android.os.Looper
import app.launch.AppLaunchReporter
import app.leaderboard.FetchEntriesJob
import app.leaderboard.FetchEntryJob
import app.leaderboard.FetchInfoJob
import app.leaderboard.HandleStore
import app.leaderboard.fetchEntriesByRankLambda
import app.leaderboard.fetchEntriesLambda
import com.netflix.cl.model.game.LeaderboardService
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.progression.leaderboards.FetchDirection
import com.netflix.games.progression.leaderboards.LeaderboardOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The leaderboards client the SDK hands the game (NetflixGames.getLeaderboardsApi()): it holds the
 * leaderboards' store (session agent handler and platform) and hands each result that comes back
 * through [LeaderboardCallbackAdapter] to the game's callback on the main thread. Each request runs
 * its leaderboard job in the background ([option] picks the current or the previous period).
 */
class LeaderboardsClientImpl(
    @JvmField val store: HandleStore,
    @JvmField val logger: AppLaunchReporter,
) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The signed-in player's own entry on [leaderboardId]. */
    fun getCurrentPlayerEntry(leaderboardId: String, option: LeaderboardOption, callback: Callback<Leaderboards.LeaderboardEntryResult>): Job =
        scope.launch {
            FetchEntryJob(store, leaderboardId, LeaderboardService.getEntryForPlayer, LeaderboardCallbackAdapter(callback, this@LeaderboardsClientImpl, 0), option).run()
        }

    /** The first page of [pageSize] top entries. */
    fun getTopEntries(leaderboardId: String, pageSize: Int, option: LeaderboardOption, callback: Callback<Leaderboards.LeaderboardEntriesResult>): Job =
        scope.launch {
            FetchEntriesJob(store, leaderboardId, LeaderboardService.getEntries, LeaderboardCallbackAdapter(callback, this@LeaderboardsClientImpl, 0), option, pageSize).run()
        }

    /** Up to [pageSize] entries ranked just before or after the player [playerId]: around the player with its own id. */
    fun getEntriesAroundPlayer(
        leaderboardId: String,
        playerId: String,
        pageSize: Int,
        direction: FetchDirection,
        option: LeaderboardOption,
        callback: Callback<Leaderboards.LeaderboardEntriesResult>,
    ): Job = scope.launch {
        fetchEntriesLambda(store, leaderboardId, LeaderboardService.getEntriesAroundPlayer, LeaderboardCallbackAdapter(callback, this@LeaderboardsClientImpl, 1), option, playerId, pageSize, direction)
    }

    /** The entries from [rank] on. */
    fun getEntriesFromRank(leaderboardId: String, rank: Int, option: LeaderboardOption, callback: Callback<Leaderboards.LeaderboardEntriesResult>): Job =
        scope.launch {
            fetchEntriesByRankLambda(store, leaderboardId, LeaderboardService.getEntries, LeaderboardCallbackAdapter(callback, this@LeaderboardsClientImpl, 2), option, rank)
        }

    /** The leaderboard's info: its entry count and score range. */
    fun getLeaderboardInfo(leaderboardId: String, option: LeaderboardOption, callback: Callback<Leaderboards.LeaderboardInfoResult>): Job =
        scope.launch {
            FetchInfoJob(store, leaderboardId, LeaderboardService.getLeaderboardInfo, LeaderboardCallbackAdapter(callback, this@LeaderboardsClientImpl, 0), option).run()
        }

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
