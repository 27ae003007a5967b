package app.leaderboard

import app.agent.AgentProvider
import app.network.MultiHandler
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.LeaderboardEventCompleted
import com.netflix.cl.model.game.LeaderboardService
import com.netflix.games.leaderboards.internal.LeaderboardEntry
import com.netflix.games.leaderboards.internal.LeaderboardInfo
import com.netflix.games.leaderboards.internal.LeaderboardPage
import com.netflix.games.leaderboards.internal.LeaderboardStatus
import com.netflix.games.leaderboards.internal.Leaderboards
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The leaderboards' store (HandleStore) under the name the entries lambdas give it. */
typealias FetchProgressStep = HandleStore

/** The platform's user agent: its GraphQL repository carries the leaderboard requests. */
internal fun HandleStore.userAgent(): UserAgent =
    (platform!!.agentProvider as AgentProvider).getAgent(UserAgent::class.java) as UserAgent

/** [userAgent] under the name the entries lambdas use. */
internal fun HandleStore.requestContext(): UserAgent = userAgent()

/** The session agent's handler (MultiHandler kind 23 over the game session service). */
internal val HandleStore.handler: MultiHandler?
    get() = multiHandler

/** The game session service the handler was built over. */
internal val MultiHandler.session: Any?
    get() = target

/**
 * Whether a leaderboard request can be sent: a blank id names no leaderboard
 * (ERROR_UNKNOWN_LEADERBOARD); without a signed-in user with a current profile there is no player
 * to ask for (ERROR_UNKNOWN); else OK.
 */
internal fun checkStatus(store: HandleStore, leaderboardId: String): LeaderboardStatus {
    if (leaderboardId.isBlank()) return LeaderboardStatus.ERROR_UNKNOWN_LEADERBOARD
    val signedIn = runCatching {
        val agent = store.userAgent()
        agent.isUserLoggedIn() && !agent.getCurrentProfileGuid().isNullOrEmpty()
    }.getOrDefault(false)
    return if (signedIn) LeaderboardStatus.OK else LeaderboardStatus.ERROR_UNKNOWN
}

/** Logs a failed leaderboard request. */
internal fun logError(store: HandleStore, status: LeaderboardStatus, message: String, error: Exception) {
    Log.e(store.name, "$status $message", error)
}

private fun logCompleted(store: HandleStore, service: LeaderboardService, leaderboardId: String, status: LeaderboardStatus) {
    val session = store.handler?.session as app.gamepad.GameSessionService?
    Logger.INSTANCE.logEvent(LeaderboardEventCompleted(leaderboardId, service, status.name, session?.getSessionToken()))
}

/** Logs the finished request and hands the player's entry to [callback] on the main thread. */
internal suspend fun reportEntry(
    store: HandleStore,
    service: LeaderboardService,
    leaderboardId: String,
    status: LeaderboardStatus,
    callback: Leaderboards.LeaderboardEntryCallback,
    entry: LeaderboardEntry?,
) {
    logCompleted(store, service, leaderboardId, status)
    withContext(Dispatchers.Main) {
        callback.onResult(Leaderboards.LeaderboardEntryResult(entry, status))
    }
}

/** Logs the finished request and hands the page of entries to [callback] (ReportEntriesLambda). */
internal suspend fun reportEntries(
    store: HandleStore,
    service: LeaderboardService,
    leaderboardId: String,
    status: LeaderboardStatus,
    callback: Leaderboards.LeaderboardEntriesCallback,
    page: LeaderboardPage?,
) = reportEntriesLambda(store, service, leaderboardId, status, callback, page)

/** A request that ended in [status] before any page came back. */
internal suspend fun reportEntriesFailure(
    store: HandleStore,
    service: LeaderboardService,
    leaderboardId: String,
    callback: Leaderboards.LeaderboardEntriesCallback,
    status: LeaderboardStatus,
) = reportEntries(store, service, leaderboardId, status, callback, null)

/** Logs the finished request and hands the leaderboard's info to [callback] (ReportInfoLambda). */
internal suspend fun reportInfo(
    store: HandleStore,
    service: LeaderboardService,
    leaderboardId: String,
    status: LeaderboardStatus,
    callback: Leaderboards.LeaderboardInfoCallback,
    info: LeaderboardInfo?,
) = reportInfoLambda(store, service, leaderboardId, status, callback, info)
