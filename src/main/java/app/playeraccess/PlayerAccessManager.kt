/*
 * Decides whether the current player may play, keeps the latest answer in accessState, and drives
 * the UI flow and analytics events that match it. Construction registers a notifier and launches
 * initialize. initialize looks up the ConfigStore service, records the current access info and
 * runs a first check. It then posts a reload through the lifecycle. reloadAccess asks the platform
 * for access and, only on success, runs checkPlayerAccess again. completeAccessFlow maps a
 * finished state to a login, profile gate, home menu or error flow, or to a listener notification.
 * accessState, accessEvent, gameSession and started are plain vars written from these coroutines.
 */
package app.playeraccess

import android.os.SystemClock
import app.activity.ActivityFinder
import app.crash.CrashReporter
import app.discovery.DiscoveryPlacement
import app.crashconfig.CrashConfigStore
import app.gamepad.ConfigStore
import app.gamepad.GameSessionService
import app.launch.AppLaunchReporter
import app.notification.PlayerAccessNotifier
import app.status.Statuses
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ApiEnd
import com.netflix.cl.model.event.discrete.game.mobile.NetflixUiEnd
import com.netflix.cl.model.event.discrete.game.mobile.PlayerAccessCheck
import com.netflix.cl.model.event.discrete.game.mobile.PlayerAccessCheckEnd
import com.netflix.cl.model.event.discrete.game.mobile.PlayerAccessCheckError
import com.netflix.cl.model.event.discrete.game.mobile.RequestPlayerAccessEnd
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.NetflixResult
import com.netflix.games.player.access.PlayerAccessEvent
import com.netflix.games.player.access.PlayerAccessInfo
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.ProfileGateStore
import com.netflix.mediaclient.service.user.ProfileGateStoreImpl
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.mediaclient.util.ClientAvailability
import com.netflix.nfgsdk.internal.GameAppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.suspendCoroutine
import platform.ClientHelper
import platform.PlatformComponent

/**
 * Requests and checks player access and starts the UI flow that matches the resulting state.
 */
class PlayerAccessManager(
    private val platform: NetflixPlatform,
    internal val appContext: GameAppContext,
    internal val userAgent: UserAgent,
    private val userProfile: ProfileGateStore,
    internal val eventTracker: CrashConfigStore,
    override val coroutineContext: CoroutineContext,
    private val navigationTracker: AppLaunchReporter,
    internal val configProvider: ClientHelper
) : CoroutineScope {
    /**
     * Held for the whole of reloadAccess, so only one request-then-check cycle runs at a time
     * through that method.
     */
    internal val loadMutex = Mutex()
    internal val checkMutex = Mutex()
    internal val accessStore = ActivityFinder(platform.services.lifecycle)

    /**
     * Stays true until the first initialize gets past its early return. Later calls to initialize
     * only refresh gameSession and then return.
     */
    private var started = true
    /**
     * Holds ERROR with the default status until a check or a failed request replaces it.
     * checkPlayerAccess, reloadAccess and requestPlayerAccess all overwrite it.
     */
    internal var accessState = PlayerAccessState(PlayerAccessKind.ERROR, Statuses.DEFAULT)
    /**
     * Pairs the current and previous PlayerAccessInfo. initialize shifts the old current into the
     * previous slot.
     */
    internal var accessEvent = PlayerAccessEvent(null, null)
    /**
     * Null until initialize finds the ConfigStore service. checkPlayerAccess dereferences it with
     * !!, so a check must not run before initialize has set it.
     */
    internal var gameSession: ConfigStore? = null

    init {
        Log.debug(StringDecoder.decode(""), StringDecoder.decode(""))
        val notifier = PlayerAccessNotifier(appContext.context)
        appContext.playerAccessRegistry.listeners.add(notifier)
        if (accessEvent.getCurrent() != null || accessEvent.getPrevious() != null) {
            notifier.onPlayerAccessChanged(accessEvent)
        }
        // initialize runs in this scope's coroutineContext, so the constructor returns before the
        // first access check has finished.
        launch { initialize() }
    }

    /**
     * Starts the UI flow for [state] and returns the current player access info, or an error result.
     */
    suspend fun completeAccessFlow(state: PlayerAccessState, notify: Boolean): NetflixResult<PlayerAccessInfo> {
        val source = state.source
        // The when is exhaustive over PlayerAccessKind. ERROR and UNAVAILABLE fall through to the
        // else branch, which shows the error flow.
        when (source) {
            PlayerAccessKind.ALLOWED -> {
                Log.e(
                    StringDecoder.decode(""),
                    "${StringDecoder.decode("")}${source.name}${StringDecoder.decode("")}"
                )
                // For an allowed player no UI flow starts. Listeners hear about the change only
                // when notify is true, and they are called on the main dispatcher.
                if (notify) {
                    withContext(Dispatchers.Main) {
                        appContext.playerAccessRegistry.listeners.forEach { it.onPlayerAccessChanged(accessEvent) }
                    }
                }
            }

            PlayerAccessKind.LOGIN_REQUIRED, PlayerAccessKind.LOGIN_EXPIRED -> {
                Log.e(StringDecoder.decode(""), "${StringDecoder.decode("")}$source")
                // Both login kinds share a single flow, which asks the player to enter
                // credentials.
                appContext.sdkUiApi.completeLoginPasswordUIFlow()
            }

            PlayerAccessKind.PROFILE_GATE -> {
                // A state without a gate reason still opens the profile gate, using
                // ProfileGateReason.unknown.
                val reason = state.gateReason ?: ProfileGateReason.unknown
                val message = "${StringDecoder.decode("")}$reason"
                Log.e(StringDecoder.decode(""), message)
                appContext.sdkUiApi.completeShowProfileGateFlow(reason)
            }

            PlayerAccessKind.HOME_PRE_PLAY -> {
                // userProfile must be a ProfileGateStoreImpl here, because any other
                // implementation makes this cast throw ClassCastException.
                val store = userProfile as ProfileGateStoreImpl
                var showMenu = false
                // The home menu appears only when discovery is enabled and the snapshot's
                // placement is HOME. For example, with discoveryDisabled true, showMenu stays
                // false and the branch falls back to notifying listeners when notify is true.
                if (!store.discoveryDisabled) {
                    showMenu = store.settingsProvider.settings.snapshot().discoveryPlacement == DiscoveryPlacement.HOME
                }
                if (showMenu) {
                    appContext.sdkUiApi.completeShowHomeMenuFlow(null, MenuSettingType.DISCOVERY_HOME_PRE_PLAY)
                } else if (notify) {
                    withContext(Dispatchers.Main) {
                        appContext.playerAccessRegistry.listeners.forEach { it.onPlayerAccessChanged(accessEvent) }
                    }
                }
            }

            PlayerAccessKind.PROFILE_GATE_PRE_PLAY -> {
                val store = userProfile as ProfileGateStoreImpl
                var showMenu = false
                if (!store.discoveryDisabled) {
                    val placement = store.settingsProvider.settings.snapshot().discoveryPlacement
                    if (placement == null) {
                        // Guard on guardValue; no effect while it keeps its initial value.
                        if (guardValue <= 2079) {
                            var current: Int
                            do {
                                current = guardValue
                            } while (current + 195 != 62)
                            guardValue = (current + current) shr 17
                        }
                    } else {
                        // A non-null placement shows the menu only when it equals PROFILE_GATE. A
                        // null placement leaves showMenu false.
                        showMenu = placement == DiscoveryPlacement.PROFILE_GATE
                    }
                }
                if (showMenu) {
                    appContext.sdkUiApi.completeShowHomeMenuFlow(null, MenuSettingType.DISCOVERY_PROFILE_GATE_PRE_PLAY)
                } else if (notify) {
                    withContext(Dispatchers.Main) {
                        appContext.playerAccessRegistry.listeners.forEach { it.onPlayerAccessChanged(accessEvent) }
                    }
                }
            }

            else -> {
                val status = state.status
                Log.e(
                    StringDecoder.decode(""),
                    "${StringDecoder.decode("")}$source${StringDecoder.decode("")}$status"
                )
                // The error flow receives the state's own status, so the UI can present that
                // specific failure.
                appContext.sdkUiApi.completeCheckPlayerAccessErrorFlow(status)
            }
        }

        // The result comes from fresh info read from userAgent, not from state. If that info is
        // null, the call returns error -3 with the state's message, even when the state was
        // ALLOWED.
        return accessInfo(userAgent)?.let { NetflixResult.withData(it) }
            ?: NetflixResult.withError(-3, state.status.getMessage())
    }

    fun logUiEnd(currentValue: PlayerAccessState?, fakeStartTime: Long, deviceId: String, isSuccess: Boolean) {
        // A null state counts as the game UI, the same as ALLOWED. Both pre-play kinds map to the
        // game menu.
        val uiView = when (currentValue?.source) {
            PlayerAccessKind.LOGIN_REQUIRED, PlayerAccessKind.LOGIN_EXPIRED -> AppView.login
            PlayerAccessKind.PROFILE_GATE -> AppView.profilesGate
            null, PlayerAccessKind.ALLOWED -> AppView.netflixGameUi
            PlayerAccessKind.HOME_PRE_PLAY, PlayerAccessKind.PROFILE_GATE_PRE_PLAY -> AppView.netflixGameMenu
            PlayerAccessKind.ERROR, PlayerAccessKind.UNAVAILABLE -> AppView.errorDialog
        }

        // A success logs NetflixUiEnd using the status code's value, while a failure logs
        // RequestPlayerAccessEnd using the code's toString. fakeStartTime and deviceId are passed
        // through unchanged.
        val end: ApiEnd = if (isSuccess) {
            NetflixUiEnd(
                currentValue?.status?.getStatusCode()?.value.toString(),
                uiView,
                currentValue?.status?.getMessage(),
                null,
                false,
                1L,
                null,
                fakeStartTime,
                deviceId,
                (gameSession as GameSessionService?)?.sessionToken
            )
        } else {
            RequestPlayerAccessEnd(
                currentValue?.status?.getStatusCode()?.toString(),
                uiView,
                currentValue?.status?.getMessage(),
                null,
                false,
                1L,
                null,
                fakeStartTime,
                deviceId,
                (gameSession as GameSessionService?)?.sessionToken
            )
        }
        Logger.INSTANCE.logEvent(end)
    }

    suspend fun reloadAccess(msg: String): PlayerAccessState {
        // The lock covers the whole request and check, so a concurrent caller waits and then runs
        // its own full cycle.
        return loadMutex.withLock {
            Log.debug(StringDecoder.decode(""), "${StringDecoder.decode("")}$msg")
            // If the request fails, requestPlayerAccess has already stored an ERROR state carrying
            // the platform status, and that is the state returned here.
            requestPlayerAccess().also { status ->
                if (status.isSuccess()) {
                    accessState = checkPlayerAccess(msg)
                }
            }
            accessState
        }
    }

    suspend fun initialize() {
        // The lookup runs before the started check, so every call re-fetches gameSession. A
        // missing service throws IllegalStateException.
        gameSession = platform.services.getService(ConfigStore::class.java) as ConfigStore?
            ?: throw IllegalStateException(StringDecoder.decode(""))
        if (!started) return
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
        started = false

        // The new event holds the freshly read info as current and the prior current as previous.
        // On the first run, that previous value is null.
        val currentValue = PlayerAccessEvent(accessInfo(userAgent), accessEvent.getCurrent())

        accessEvent = currentValue
        CrashReporter.getInstance().setPlayerId(userAgent.getCurrentPlayerId())
        // Because started was cleared above, this listener is added once per manager even though
        // requestPlayerAccess calls initialize again.
        userAgent.addListener(PlayerChangeListener(this))

        val playerAccessStatus = checkPlayerAccess(StringDecoder.decode(""))
        accessState = playerAccessStatus

        Log.debug(StringDecoder.decode(""), StringDecoder.decode(""))
        // The reload is posted to the lifecycle rather than run inline. When the lifecycle invokes
        // the callback, the reload launches as its own coroutine in this scope.
        val callback: () -> Unit = { launch { reloadAccess(StringDecoder.decode("")) } }
        platform.services.lifecycle.post(callback)
    }

    /**
     * Check status of Player Access.
     * @return a [PlayerAccessState]
     */
    @Suppress("LongMethod")
    suspend fun checkPlayerAccess(msg: String): PlayerAccessState {
        // This random id is passed as the deviceId of the start, error and end events, so all
        // three events of one check share it.
        val deviceId = UUID.randomUUID().toString()
        // elapsedRealtime is monotonic, so the durations later measured against this start are
        // unaffected by wall-clock changes.
        val fakeStartTime = SystemClock.elapsedRealtime()

        val checkPlayerAccessStarted = PlayerAccessCheck(deviceId, (gameSession as GameSessionService?)?.sessionToken)
        Logger.INSTANCE.logEvent(checkPlayerAccessStarted)

        val context = appContext.context
        val session = gameSession!!
        // AppAccessChecker is used when ClientAvailability reports the client as available.
        // Otherwise LocalAccessChecker is used.
        val eventChecker: PlatformComponent = if (ClientAvailability.isAvailable(context)) {
            AppAccessChecker(context, appContext, platform, userAgent, userProfile, session)
        } else {
            LocalAccessChecker(context, appContext, platform, userAgent, userProfile, session)
        }

        var cb = eventChecker.check()
        // This state falls back to the local checker.
        if (cb.source == PlayerAccessKind.UNAVAILABLE) {
            Log.debug(StringDecoder.decode(""), StringDecoder.decode(""))
            val fallbackContext = appContext.context
            val fallbackSession = gameSession!!
            ClientAvailability.isAvailable(fallbackContext)
            cb = LocalAccessChecker(fallbackContext, appContext, platform, userAgent, userProfile, fallbackSession).check()
        }
        // The state is stored before any logging, so readers of accessState already see this
        // result while events are still being sent.
        accessState = cb

        Log.e(StringDecoder.decode(""), "${StringDecoder.decode("")}$msg${StringDecoder.decode("")}$cb")

        val status = cb.status
        // An error event is logged only for error statuses, always typed as auth. It records the
        // time elapsed since fakeStartTime.
        if (status.isError()) {
            val details = ErrorDetails(status.getMessage(), status.getStatusCode()?.toString(), false, null, null)
            val checkPlayerAccessError = PlayerAccessCheckError(
                1L,
                SystemClock.elapsedRealtime() - fakeStartTime,
                deviceId,
                ErrorType.auth,
                details,
                (gameSession as GameSessionService?)?.sessionToken
            )
            Logger.INSTANCE.logEvent(checkPlayerAccessError)
        }

        // canPlay is true only for ALLOWED, so the pre-play and gate kinds are reported as not
        // playable.
        val canPlay = cb.source == PlayerAccessKind.ALLOWED
        val checkPlayerAccessEnded = PlayerAccessCheckEnd(
            canPlay,
            status.getMessage(),
            cb.isPlayers,
            1L,
            status.getStatusCode()?.toString(),
            SystemClock.elapsedRealtime() - fakeStartTime,
            deviceId,
            (gameSession as GameSessionService?)?.sessionToken
        )
        // The end event is logged on every path, whether or not an error event was logged.
        Logger.INSTANCE.logEvent(checkPlayerAccessEnded)

        return cb
    }

    suspend fun requestPlayerAccess(): Status {
        Log.debug(StringDecoder.decode(""), StringDecoder.decode(""))
        // The coroutine stays suspended until the platform invokes ResultCallback, which resumes
        // it with the resulting Status.
        val status = suspendCoroutine<Status> { continuation ->
            platform.requestPlayerAccess(ResultCallback(continuation))
        }
        if (status.isSuccess()) {
            // After the first initialize has run, this call only re-fetches gameSession, so the
            // following check sees the current session.
            initialize()
            // Guard on guardValue; no effect while it keeps its initial value.
            if (guardValue <= 2079) {
                while (true) {
                    val current = guardValue
                    val shifted = current + 78
                    if (shifted != 6) {
                        if (shifted != 144) {
                            if (shifted != 259) {
                                if (shifted != 353) {
                                    continue
                                }
                                guardValue = (guardValue + current) % 65 * 2
                            }
                        } else {
                            guardValue = ((current shr 101) + current) shr 96
                            guardValue = (guardValue + current) % 65 * 2
                        }
                        guardValue *= 19
                    }
                    guardValue = (guardValue xor 0x868) shr 23
                    break
                }
            }
            return status
        }

        // A failed request is recorded as an ERROR state carrying the platform's status, which
        // reloadAccess then returns without running a check.
        accessState = PlayerAccessState(PlayerAccessKind.ERROR, status)
        return status
    }

    companion object {
        @JvmField
        var guardValue = 2080

        @JvmField
        val accessInfoReader = PlayerAccessInfoFactory()

        /**
         * Builds the info from userAgent on each call. A null result becomes error -3 in
         * completeAccessFlow and a null current in initialize.
         */
        private fun accessInfo(userAgent: UserAgent): PlayerAccessInfo? =
            PlayerAccessInfoFactory().createPlayerAccessInfo(userAgent)
    }
}
