package app.profile

import android.content.Context
import app.concurrent.semaphore.SemaphoreUtils
import app.concurrent.semaphore.SuspendLock
import app.device.FeatureFlagsReadCallback
import app.dispatch.DispatcherHolder
import app.dispatch.ErrorHandlerKey
import app.dispatch.Launcher
import app.dispatch.ScopeFactory
import app.identity.HandleFetcher
import app.identity.StatusResult
import app.leaderboard.HandleStore
import app.profile.ProfileErrorKind as ButtonVariant
import app.gamepad.GameSessionService
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.mobile.FetchPlayerAutoGenHandlesEnd
import com.netflix.cl.model.event.discrete.game.mobile.FetchPlayerAutoGenHandlesError
import com.netflix.cl.model.event.discrete.game.mobile.SavePlayerHandleEnd
import com.netflix.cl.model.event.discrete.game.mobile.SavePlayerHandleError
import com.netflix.cl.model.event.discrete.game.mobile.ServePlayerAutoGenHandle
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.JsonUtils
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.nfgsdk.internal.GameAppContext
import com.netflix.nfgsdk.internal.playeridentity.AutoHandleAgent
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

class SuggestedHandleManager(val appContext: Context) : AutoHandleAgent {

    /**
     * Set only by initialize. Reading it earlier throws UninitializedPropertyAccessException, and
     * every logging path reads its sessionToken.
     */
    lateinit var playerIdentity: GameSessionService
    lateinit var userAgent: UserAgent
    /**
     * Stays null until initialize registers a listener. The null check there keeps repeated
     * initialize calls from adding a second listener to the same user agent.
     */
    var accountListener: AppGlobals? = null
    val lock: SuspendLock = SemaphoreUtils.createMutex()
    /**
     * Assigned in initialize after the flags step. serveHandle and onSetHandleResult rely on its
     * pendingHandles list and its context.
     */
    lateinit var handleStore: HandleStore
    /**
     * Holds at most one entry per profile guid, enforced by updateProfileFlags.
     * suggestHandleTooltipShown writes the whole list at once, and the profileFeatureFlags setter
     * replaces it with a fresh mutable copy.
     */
    var profileFlags: MutableList<NgpStoreApi.ProfileFeatureFlags> = mutableListOf()
    /** The flags under the name the feature-flags read callback sets them by. */
    var profileFeatureFlags: List<NgpStoreApi.ProfileFeatureFlags> get() = profileFlags; set(value) { profileFlags = value.toMutableList() }

    /**
     * On SUCCESS, logs the saved handle together with every pending handle, then clears the
     * pending list and nulls a preference entry. Any other status logs an error built from the
     * error code and status name, and the pending handles are left intact for a later save.
     */
    override fun onSetHandleResult(result: SetHandleRequest.Result) {
        if (result.status == HandleSaveStatus.SUCCESS) {
            Logger.INSTANCE.logEvent(
                SavePlayerHandleEnd(
                    result.handleInfo?.handle ?: AppGlobals.decode(""),
                    handleStore.pendingHandles.toTypedArray(),
                    null,
                    false,
                    0L,
                    null,
                    null,
                    null,
                    playerIdentity.sessionToken
                )
            )
            // Cleared only after the event is built, because toTypedArray has already copied the
            // pending handles into the logged array.
            handleStore.pendingHandles.clear()
            PreferenceUtils.putString(handleStore.context as Context, AppGlobals.decode(""), null)
        } else {
            Logger.INSTANCE.logEvent(
                SavePlayerHandleError(
                    0L,
                    null,
                    null,
                    ErrorType.identity,
                    ErrorDetails(
                        result.errorCode.toString(),
                        result.status.name,
                        false,
                        AppGlobals.decode(""),
                        emptyArray()
                    ),
                    playerIdentity.sessionToken
                )
            )
        }
    }

    /**
     * The read is asynchronous and its result goes to a FeatureFlagsLoadedCallback wrapping this
     * manager. If the platform, its services or obviRa is null, nothing is read and no callback
     * fires.
     */
    fun loadFeatureFlags() {
        val callback = FeatureFlagsLoadedCallback(this)
        val obviRa = NetflixPlatformProvider.getNetflixPlatform()?.services?.obviRa
        obviRa?.readFeatureFlagsStore(FeatureFlagsReadCallback(callback))
    }

    /**
     * Sets the services first because promptForHandle and the flags step use them. It then ensures
     * the current profile has a flags entry, builds the handle store, may prompt for a handle,
     * registers the account listener once and starts the flags read.
     */
    suspend fun initialize(userAgent: UserAgent, gameSession: GameSessionService) {
        // Store references to core services
        this.userAgent = userAgent
        this.playerIdentity = gameSession

        // Track current profile flags
        userAgent.getCurrentProfileGuid()?.let { updateProfileFlags(it, false) }

        // Init handle store
        handleStore = HandleStore(appContext, gameSession)

        // Check for pending handle selection
        if (userAgent.isUserLoggedIn()) {
            // Runs only for a logged-in user, since the handle check depends on that user's
            // profiles.
            promptForHandle(userAgent, AppGlobals.decode(""))
        }

        // Register user agent listener
        if (accountListener == null) {
            Log.debug(AppGlobals.decode(""), AppGlobals.decode("") + userAgent.isUserLoggedIn())
            // Created with this manager and the user agent, then registered with the user agent
            // before being stored.
            accountListener = AppGlobals(this, userAgent).also {
                userAgent.addListener(it)
            }
        } else {
            Log.debug(AppGlobals.decode(""), AppGlobals.decode(""))
        }

        // Called last, so the read starts after the current profile's entry already exists in
        // profileFlags.
        loadFeatureFlags()
    }

    /**
     * Launches the handle task when the profile list is null or any profile needs a handle. When
     * the task completes without an exception, openHandleScreen decides whether to show the
     * screen.
     */
    fun promptForHandle(userAgent: UserAgent, triggerName: String) {
        // A null profile list starts the task unconditionally and returns early, skipping the
        // needsHandle check.
        val profiles = userAgent.getAllProfiles() ?: run {
            // No profiles known: start the handle task anyway
            Launcher.launch(
                ScopeFactory.create(DispatcherHolder.background),
                HandleErrorHandler(ErrorHandlerKey.instance),
                0,
                AgentReadyListener2(this, userAgent, triggerName),
                2
            ).invokeOnCompletion { if (it == null) openHandleScreen(userAgent) }
            return
        }

        // A profile needs a handle only if it is not a kids profile, has no full handle, and its
        // configuration says a handle is required. A null configuration counts as not required.
        val needsHandle = profiles.any { profile ->
            !profile.isKidsProfile() &&
            profile.getFullHandle() == null &&
            profile.getHandleConfiguration()?.isHandleRequired == true
        }

        if (needsHandle) {
            Launcher.launch(
                ScopeFactory.create(DispatcherHolder.background),
                HandleErrorHandler(ErrorHandlerKey.instance),
                0,
                AgentReadyListener2(this, userAgent, triggerName),
                2
            ).invokeOnCompletion { if (it == null) openHandleScreen(userAgent) }
        } else {
            Log.debug(AppGlobals.decode(""), AppGlobals.decode(""))
        }
    }

    /** After the prefetch: the handle screen, when the current profile is one that must be given a handle. */
    private fun openHandleScreen(userAgent: UserAgent) {
        // Checks only the current profile, so the screen can stay closed even when another profile
        // triggered the task.
        val profile = userAgent.getCurrentProfile() ?: return
        if (!profile.isKidsProfile() && profile.getFullHandle() == null && profile.getHandleConfiguration()?.isHandleRequired == true) {
            GameAppContext.from(appContext).sdkUiApi.completeSetHandleFlow()
        }
    }

    /**
     * Suspends until ProgressContinuation resumes the continuation with the fetch result. Each
     * call uses a fresh random UUID both as the fetcher's id and as the request id.
     */
    override suspend fun fetchSuggestedHandle(): Any? {
        return suspendCoroutine { continuation ->
            Log.debug(AppGlobals.decode(""), AppGlobals.decode(""))
            val handleId = UUID.randomUUID().toString()
            HandleFetcher(userAgent, false, handleId).let { fetcher ->
                Launcher.launch(
                    ScopeFactory.create(DispatcherHolder.background),
                    HandleErrorHandler(ErrorHandlerKey.instance),
                    0,
                    ProgressContinuation(fetcher, this, handleId, continuation),
                    2
                )
            }
        }
    }

    /**
     * Blank handles are neither added nor persisted but are still logged as served. A non-blank
     * handle is appended, and the entire pending list is re-serialized to JSON and stored each
     * time.
     */
    fun serveHandle(handle: String) {
        handleStore.apply {
            if (handle.isNotBlank()) {
                pendingHandles.add(handle)
                val json = JsonUtils.serializer.toJson(pendingHandles)
                PreferenceUtils.putString(context as Context, AppGlobals.decode(""), json)
                Log.debug(AppGlobals.decode(""), AppGlobals.decode("") + json)
            }
        }

        Logger.INSTANCE.logEvent(
            ServePlayerAutoGenHandle(
                handle,
                playerIdentity.sessionToken
            )
        )
    }

    /**
     * Finds the entry for the guid or appends a new one with the tooltip unshown. markShown=false
     * never resets an entry that is already true. For example, calling with (g, true) and then (g,
     * false) leaves g's flag true.
     */
    fun updateProfileFlags(profileGuid: String, markShown: Boolean) {
        val existing = profileFlags.find { it.profileGuid == profileGuid }

        val entry = existing ?: run {
            NgpStoreApi.ProfileFeatureFlags().apply {
                this.profileGuid = profileGuid
                this.autoHandleToolTipShown = false
                profileFlags.add(this)
            }
        }

        if (markShown) {
            entry.autoHandleToolTipShown = true
        }

        Log.debug(AppGlobals.decode(""), AppGlobals.decode("") + profileFlags)
    }

    /**
     * Does nothing when there is no current profile guid. Otherwise it marks that profile's
     * tooltip as shown and, if the store is reachable, writes all profile flags with the current
     * time and this app's package name as writer.
     */
    override fun suggestHandleTooltipShown() {
        Log.debug(AppGlobals.decode(""), AppGlobals.decode(""))
        val profileGuid = userAgent.getCurrentProfileGuid()
        if (profileGuid != null) {
            updateProfileFlags(profileGuid, true)

            NetflixPlatformProvider.getNetflixPlatform()
                ?.services
                ?.obviRa
                ?.let { store ->
                    Log.debug(
                        AppGlobals.decode(""),
                        AppGlobals.decode("") + profileFlags
                    )
                    store.writeFeatureFlagsStore(
                        NgpStoreApi.FeatureFlagsBlob().apply {
                            creationTimeInMs = System.currentTimeMillis()
                            flags = profileFlags
                            writer = appContext.packageName
                        }
                    )
                }
        }
    }

    /**
     * Returns a stored prefetched handle immediately as a SUCCESS StatusResult with code 0. If
     * neither slot holds one, it suspends on a new fetch resolved by HandleFetchContinuation.
     */
    override suspend fun usePrefetchedSuggestedHandle(): Any? {
        // Check for existing stored handles
        var cachedHandle: String? = null
        // Slots are checked in order, and the first filled slot is consumed and cleared. For
        // example, with the first slot empty and the second holding "x", it returns "x" and nulls
        // the second slot.
        for (key in listOf(AppGlobals.decode(""), AppGlobals.decode(""))) {
            cachedHandle = PreferenceUtils.getString(appContext, key, null)
            if (cachedHandle != null) {
                PreferenceUtils.putString(appContext, key, null)
                break
            }
        }

        cachedHandle?.let {
            // Serving adds the handle to the pending list and logs it, as for a freshly fetched
            // handle.
            this.serveHandle(it)
            return StatusResult(ButtonVariant.SUCCESS, it, 0)
        }

        // No cached handle: fetch one
        return suspendCoroutine { continuation ->
            Log.debug(AppGlobals.decode(""), AppGlobals.decode(""))
            val requestId = UUID.randomUUID().toString()
            val fetcher = HandleFetcher(userAgent, false, requestId)
            Launcher.launch(
                ScopeFactory.create(DispatcherHolder.background),
                HandleErrorHandler(ErrorHandlerKey.instance),
                0,
                HandleFetchContinuation(fetcher, this, requestId, continuation),
                2
            )
        }
    }

    companion object {

        // Number of prefetched handles currently stored in preferences
        internal fun countPrefetchedHandles(manager: SuggestedHandleManager): Int {
            // Returns 0, 1 or 2, depending on how many of the slots hold a non-null value.
            val handleKeys = listOf(AppGlobals.decode(""), AppGlobals.decode(""))

            return handleKeys.count { key ->
                PreferenceUtils.getString(manager.appContext, key, null) != null
            }
        }

        /**
         * A SUCCESS result with a handle logs an end event. The handle is served only when it will
         * not be set automatically. A SUCCESS result with a null handle logs nothing. Any other
         * status logs an error event with the message and status name.
         */
        internal fun logFetchResult(
            manager: SuggestedHandleManager,
            meshResponse: StatusResult,
            willAutoSet: Boolean,
            requestId: String
        ) {
            if (meshResponse.status == ButtonVariant.SUCCESS) {
                val handle = meshResponse.handle
                if (handle != null) {
                    Logger.INSTANCE.logEvent(
                        FetchPlayerAutoGenHandlesEnd(
                            arrayOf(handle),
                            willAutoSet,
                            null,
                            false,
                            0L,
                            null,
                            null,
                            requestId,
                            manager.playerIdentity.sessionToken
                        )
                    )
                }

                // An automatically set handle is not served, so it never enters the pending list
                // from this path.
                if (!willAutoSet && handle != null) {
                    manager.serveHandle(handle)
                }
            } else {
                Logger.INSTANCE.logEvent(
                    FetchPlayerAutoGenHandlesError(
                        0L,
                        null,
                        requestId,
                        ErrorType.identity,
                        ErrorDetails(
                            meshResponse.errorMessage,
                            meshResponse.status.name,
                            false,
                            AppGlobals.decode(""),
                            emptyArray()
                        ),
                        manager.playerIdentity.sessionToken
                    )
                )
            }
        }

        // Stores a prefetched handle in the first free preference slot
        internal fun storePrefetchedHandle(manager: SuggestedHandleManager, str: String) {
            // If both slots are already filled, str is dropped and only a debug line is logged.
            val handleKeys = listOf(AppGlobals.decode(""), AppGlobals.decode(""))

            for (key in handleKeys) {
                // A slot counts as free only when its value is null, so a stored empty string
                // keeps the slot occupied.
                if (PreferenceUtils.getString(manager.appContext, key, null) == null) {
                    PreferenceUtils.putString(manager.appContext, key, str)
                    return
                }
            }

            Log.debug(AppGlobals.decode(""), AppGlobals.decode(""))
        }
    }
}
