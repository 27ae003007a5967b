package app.leaderboard

import app.auth.performLogout
import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.gamepad.GameSessionService
import app.drm.AppController
import app.network.MultiHandler
import com.netflix.mediaclient.service.NetflixPlatform

/**
 * A grab-bag of the shrunk code: a named logger (logsDebug/debug), a "Name{a, b}" text builder
 * whose values hang in a chain of AppController links from head to tail (first = the value,
 * second = the next link), and the leaderboards' store (its session agent handler and platform).
 */
class HandleStore() {
    @JvmField var name: String = ""
    /** The chain's first link (a placeholder; values start at head.second). */
    @JvmField val head: AppController = AppController()
    /** The chain's last link. */
    @JvmField var tail: Any? = head
    @JvmField var debugEnabled: Boolean = false

    @JvmField var multiHandler: MultiHandler? = null
    @JvmField var platform: NetflixPlatform? = null

    constructor(name: String) : this() {
        this.name = name
    }

    constructor(multiHandler: MultiHandler, platform: NetflixPlatform) : this() {
        this.multiHandler = multiHandler
        this.platform = platform
    }

    /** As a view-model provider (SDK screens): the screen's store, factory and creation extras. */
    @JvmField var viewModelProvider: ViewModelProvider? = null

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) : this() {
        viewModelProvider = ViewModelProvider(store, factory, extras)
    }

    /** The screen's view model of [type], made on first use. */
    fun <T : ViewModel> get(type: Class<T>): T = viewModelProvider!!.get(type)

    /** As the suggested-handle store: the app context, the game session and the handles served so far. */
    @JvmField var context: Any? = null
    @JvmField var session: GameSessionService? = null
    val pendingHandles: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    constructor(context: Context, session: GameSessionService) : this() {
        this.context = context
        this.session = session
    }

    /** As the sign-out request: the GraphQL repository it goes through and who hears its status. */
    @JvmField var logoutRepository: app.graphql.GraphQLRepositoryImpl? = null
    @JvmField var onLogoutDone: ((com.netflix.mediaclient.android.app.Status) -> Unit)? = null

    constructor(
        repository: app.graphql.GraphQLRepositoryImpl,
        onDone: ((com.netflix.mediaclient.android.app.Status) -> Unit)?,
    ) : this() {
        logoutRepository = repository
        onLogoutDone = onDone
    }

    /** Who hears how the sign-out request ended ([app.auth.performLogout]); by default [onLogoutDone]. */
    @JvmField var callback: app.auth.LogoutCallback? = null

    /** The sign-out mutation of the account the running sign-out noted (CredentialSnapshot.last). */
    val request: app.review.LogoutMutation
        get() = app.review.LogoutMutation(com.netflix.mediaclient.service.user.CredentialSnapshot.last?.userId)

    /** Sends mutations through [logoutRepository]. */
    val client: LogoutClient get() = LogoutClient(logoutRepository!!)

    class LogoutClient(private val repository: app.graphql.GraphQLRepositoryImpl) {
        suspend fun executeMutation(mutation: app.review.LogoutMutation) = repository.execute(mutation)
    }

    /**
     * Sends the sign-out ([app.auth.performLogout]) and tells [callback] (else [onLogoutDone]) its
     * status (a failed request still ends in the local sign-out).
     */
    suspend fun execute() {
        if (callback == null) {
            callback = app.auth.LogoutCallback { _, status -> onLogoutDone?.invoke(status) }
        }
        performLogout()
    }

    /** The backend's answer: a failure answer is its error code's status (else LOGOUT_FAILED), any other OK. */
    fun handleLogoutResult(result: app.review.LogoutResult) {
        val status = if (result.isFailure) {
            com.netflix.mediaclient.service.user.AccountRequests.statusOf(
                com.netflix.mediaclient.StatusCode.values().firstOrNull { it.name == result.errorCode }
                    ?: com.netflix.mediaclient.StatusCode.LOGOUT_FAILED,
                result.message,
            )
        } else {
            app.status2.StatusConstants.OK
        }
        callback?.onLogoutRequestDone(result.message, status)
    }

    /** Adds a value to the text. */
    fun add(value: Any?): HandleStore {
        val link = AppController(value)
        (tail as AppController).second = link
        tail = link
        return this
    }

    fun logsDebug(): Boolean = debugEnabled || Log.isLoggable(name.take(23).ifEmpty { "HandleStore" }, Log.DEBUG)

    fun debug(message: String, error: Throwable?) {
        if (logsDebug()) Log.d(name.take(23).ifEmpty { "HandleStore" }, message, error)
    }

    /** "name{v1, v2}" over the chain's values. */
    override fun toString(): String {
        val out = StringBuilder(32).append(name).append('{')
        var link = head.second as AppController?
        var separator = ""
        while (link != null) {
            out.append(separator).append(link.first)
            separator = ", "
            link = link.second as AppController?
        }
        return out.append('}').toString()
    }

    // Role: a builder of the transport runtime's transport contexts (transport.TransportInfo.builder()).
    @JvmField var backendName: String? = null
    @JvmField var priority: com.google.android.datatransport.Priority = com.google.android.datatransport.Priority.DEFAULT
    @JvmField var extras: ByteArray? = null

    fun setBackendName(name: String?): HandleStore {
        backendName = name
        return this
    }

    /** The transport context with the backend name, priority and extras set so far. */
    fun build(): com.google.android.datatransport.runtime.TransportContext =
        com.google.android.datatransport.runtime.TransportContext.builder()
            .setBackendName(backendName ?: throw IllegalStateException("Missing required properties: backendName"))
            .setPriority(priority)
            .setExtras(extras)
            .build()

    /** As a handle check (app.auth.ConfigUpdater): the handle asked about, the repository, who hears the outcome, and the answer. */
    @JvmField var handle: String? = null
    @JvmField var repository: com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository? = null
    @JvmField var listener: app.auth.StatusListener? = null
    @JvmField var handleResult: app.graphql.operations.HandleQueryData? = null

    constructor(
        handle: String,
        repository: com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository,
        listener: app.auth.StatusListener,
    ) : this() {
        this.handle = handle
        this.repository = repository
        this.listener = listener
    }

    /** The leaderboard steps under the names the entries lambdas call them (FetchProgressStep.*). */
    companion object {
        /** Keeps a handle check's answer; the listener hears OK for a free handle, ALREADY_EXISTS for a taken one, HANDLE_ERROR without an answer. */
        @JvmStatic
        fun applyResult(owner: HandleStore, data: app.graphql.operations.HandleQueryData?) {
            owner.handleResult = data
            val status = when {
                data == null -> app.status2.StatusConstants.HANDLE_ERROR
                data.available -> app.status2.StatusConstants.OK
                else -> app.status2.StatusConstants.ALREADY_EXISTS
            }
            owner.listener?.onStatus(status)
        }

        @JvmStatic
        fun checkLeaderboardStatus(store: HandleStore, leaderboardId: String) = checkStatus(store, leaderboardId)

        @JvmStatic
        suspend fun deliverEntriesFailure(
            store: HandleStore,
            service: com.netflix.cl.model.game.LeaderboardService,
            leaderboardId: String,
            callback: com.netflix.games.leaderboards.internal.Leaderboards.LeaderboardEntriesCallback,
            status: com.netflix.games.leaderboards.internal.LeaderboardStatus,
        ) = reportEntriesFailure(store, service, leaderboardId, callback, status)

        @JvmStatic
        fun logLeaderboardError(store: HandleStore, status: com.netflix.games.leaderboards.internal.LeaderboardStatus, message: String, error: Exception) =
            logError(store, status, message, error)
    }
}
