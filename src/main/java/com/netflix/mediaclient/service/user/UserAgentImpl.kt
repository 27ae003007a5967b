/*
 * Manages the signed-in user and the current profile for the platform agent. It restores stored
 * profiles at start-up, chooses an init workflow, and runs the password, SSO, profile-switch and
 * logout flows. attachAgent must run first because it creates userStore, profileGateStore and
 * ngpLoginConfig, and initialize and most other methods read these. Every logout passes through
 * shouldAbortLogout, which uses logoutInProgress to admit one logout at a time. Only loginUser
 * clears that flag. The local tear-down in logoutLocally clears language, user, MSL token,
 * game-session and preference state, then notifies the shared listener set on mainHandler.
 */
package com.netflix.mediaclient.service.user

import app.agent.AgentContainer
import app.agent.AgentProvider
import agent.BaseAgent
import agent.SessionState
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.event.discrete.game.mobile.SignedOut
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.game.GamesMenuPopupWindow
import com.netflix.mediaclient.util.BuildUtils
import com.netflix.mediaclient.util.PreferenceEditor
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.mediaclient.util.ProfileFlowUtils
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.internal.PlatformClientContext
import configagent.ConfigAgent
import configagent.ConfigAgentImpl
import crash.CrashConfigStore
import app.drm3.DeviceFingerprint
import app.drm3.DeviceIdentity
import app.gamepad.ClientFactory
import app.gamepad.ConfigStore
import app.gamepad.GameSessionService
import gamesession.SessionInfo
import app.graphql.GraphQLRepositoryImpl
import initflow.NoProfileInitWorkflow
import initflow.ReloadProfileInitWorkflow
import initflow.RestoreProfileInitWorkflow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LoggingAgent
import logging.LoggingAgentImpl
import app.leaderboard.HandleStore
import app.drm.MslAgent
import msl.MslAgentImpl
import org.json.JSONException
import app.user.profile.UserProfile2
import settings.ProfileGateMode
import sso.SsoResult
import sso.SsoResultType
import app.status2.StatusConstants
import workflow.InitWorkflow
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The platform context is force-unwrapped, so constructing this agent with a null context throws
 * before any field is set.
 */
class UserAgentImpl(context: PlatformClientContext?, list: List<*>) : BaseAgent(context!!, list), UserAgent {
    /**
     * Decoded once at construction and returned unchanged by getAgentName.
     */
    private val agentName: String = StringDecoder2.decode("")
    /**
     * Passed only to SsoLoginWorkflow in startSsoFlow.
     */
    private val crashConfigStore = CrashConfigStore()
    /**
     * Bound to the main looper and handed to MslSessionManager, SsoLoginWorkflow, UserStore and
     * ListenerNotifier, so the work they post runs on the UI thread.
     */
    internal val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Created in attachAgent. Reading it earlier throws UninitializedPropertyAccessException. Only
     * getCurrentProfile and getCurrentProfileGuid check for that case.
     */
    lateinit var userStore: UserStore
    /**
     * Taken from ConfigAgentImpl.profileGate in attachAgent, and cast to CredentialHolder when the
     * gate or menu decision is made.
     */
    private lateinit var profileGateStore: ProfileGateStore
    /**
     * Created in initialize, not in attachAgent. Any logout path that reaches logoutHelper before
     * initialize has run would fail on this lateinit.
     */
    lateinit var logoutHelper: LogoutHelper
    /**
     * This file only reads and clears this flag, through oneTimeDeleteUserData.
     */
    var userDataDeletePending: Boolean = false
    /** Whether the last sign-in was of another account than the one before (SignInHandlerBase). */
    var userGuidChanged: Boolean = false
    /**
     * Stays null until attachAgent. getNgpLoginConfiguration and handleSessionError dereference it
     * with !!.
     */
    private var ngpLoginConfig: NgpLoginConfigFetcher? = null

    /**
     * A concurrent key set, so listeners can be added or removed from any thread while
     * ListenerNotifier walks it. Adding the same listener twice keeps one entry.
     */
    internal val listeners: MutableSet<UserStatusListener> =
        ConcurrentHashMap.newKeySet<UserStatusListener>()

    /**
     * The lookup is deferred to first use, so it goes through the agent context only after
     * attachAgent has wired the container.
     */
    internal val loggingAgent: Lazy<LoggingAgent> = lazy {
        (getAgentContext() as AgentProvider).getAgent(LoggingAgent::class.java) as LoggingAgent
    }
    /**
     * shouldAbortLogout sets this through getAndSet, and only loginUser sets it back to false.
     * After one admitted logout, later logouts are answered with OK until the next password login.
     */
    internal val logoutInProgress = AtomicBoolean(false)
    /**
     * Resolved lazily for the same reason as loggingAgent. attachAgent reads it to build the NGP
     * login config fetcher.
     */
    private val mslAgent: Lazy<MslAgent> = lazy {
        (getAgentContext() as AgentProvider).getAgent(MslAgent::class.java) as MslAgent
    }
    private val deviceAuthAgent: Lazy<DeviceAuthAgent> = lazy {
        (getAgentContext() as AgentProvider).getAgent(DeviceAuthAgent::class.java) as DeviceAuthAgent
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun getAgentName(): String {
        return agentName
    }

    /**
     * Copies the stored list into a new array. It returns null when no list was ever stored, and
     * an empty array when the stored list is empty.
     */
    override fun getAllProfiles(): Array<UserProfile>? {
        val profiles: Array<UserProfile>?
        if (userStore.profiles != null) {
            val storedProfiles = userStore.profiles!!
            profiles = storedProfiles.toTypedArray()
        } else {
            profiles = null
        }
        return profiles
    }

    /**
     * Uses the current profile's primary language when it is non-empty. Otherwise, and also when
     * there is no current profile, it falls back to the default locale's language from
     * LanguageStoreProvider. For example, a profile whose primaryLanguage is "" gets the device
     * default.
     */
    override fun getCurrentAppLanguage(): String {
        val profile =
            userStore.currentProfile
        return if (profile != null) {
            val language = profile.primaryLanguage
            if (!StringUtils.isEmpty(language)) {
                language!!
            } else {
                val language2 =
                    LanguageStoreProvider.get(context)
                        .getDefaultLocale().language
                language2
            }
        } else {
            val language2 =
                LanguageStoreProvider.get(context)
                    .getDefaultLocale().language
            language2
        }
    }

    override fun getCurrentPlayerId(): String? {
        val profile = userStore.currentProfile
        // Null when no profile is selected or the profile has no ucid.
        return profile?.ucid
    }

    override fun getCurrentProfile(): UserProfile? {
        // Guards calls made before attachAgent has created the store.
        if (!::userStore.isInitialized) return null
        return userStore.currentProfile
    }

    override fun getCurrentProfileGuid(): String? {
        if (!::userStore.isInitialized) return null
        val profile = userStore.currentProfile
        return profile?.profileGuid
    }

    /**
     * Cached config is delivered to the callback at once. A fetch then follows only if
     * refreshPending was set, and the callback is not queued, so it is never called twice. With no
     * cache, the request fails with LOGIN_CONFIG_UNAVAILABLE while fetching is disabled. Otherwise
     * the callback is queued on the fetcher and a fetch starts.
     */
    override fun getNgpLoginConfiguration(callback: UserAgent.NgpLoginConfigCallback) {
        val fetcher = ngpLoginConfig!!
        val data = fetcher.getCachedData()
        if (data != null) {
            Log.info(
                StringDecoder2.decode(""),
                StringDecoder2.decode("")
            )
            callback.onLoginConfigSuccess(data)
            if (!fetcher.refreshPending) {
                return
            }
            Log.info(
                StringDecoder2.decode(""),
                StringDecoder2.decode("")
            )
            // Cleared before the refresh fetch, so later calls with cached data return early until
            // something sets the flag again.
            fetcher.refreshPending = false
        } else {
            if (!fetcher.fetchEnabled) {
                Log.info(
                    StringDecoder2.decode(""),
                    StringDecoder2.decode("")
                )
                callback.onLoginConfigFail(StatusConstants.LOGIN_CONFIG_UNAVAILABLE)
                return
            }
            // pendingCallbacks is shared with the fetcher, so it is changed only while holding the
            // fetcher's lock.
            synchronized(fetcher.lock) {
                fetcher.pendingCallbacks.add(callback)
            }
        }
        fetcher.fetch()
    }

    override fun getUserState(): UserAgent.UserState {
        return userStore.resolveUserState()
    }

    override fun isCurrentProfileActivated(): Boolean {
        return userStore.currentProfileActivated
    }

    override fun isProfileReadyToUse(): Boolean {
        return userStore.isProfileReady()
    }

    override fun isUserLoggedIn(): Boolean {
        // Any resolved state other than NOT_LOGGED_IN counts as logged in, including states with
        // no profile chosen yet.
        return userStore.resolveUserState() != UserAgent.UserState.NOT_LOGGED_IN
    }

    /**
     * Removes three stored entries and may write a boolean as false, all through one editor. A
     * failure while writing the boolean is only logged, and the removals are still committed.
     */
    fun clearStoredUserData() {
        val store = userStore
        val editor = PreferenceEditor(store.context)
        editor.remove(StringDecoder2.decode(""))
        editor.remove(StringDecoder2.decode(""))
        editor.remove(StringDecoder2.decode(""))
        val key = StringDecoder2.decode("")
        if (StringUtils.isEmpty(key)) {
            Log.notice(
                StringDecoder2.decode(""),
                StringDecoder2.decode(
                    ""
                )
            )
        } else {
            try {
                editor.prefsEditor.putBoolean(key, false)
            } catch (e: Throwable) {
                Log.error(StringDecoder2.decode(""), StringDecoder2.decode(""), e)
            }
        }
        // A single commit applies all the removals and the boolean write together.
        editor.commit()
    }

    /**
     * Records the login start time and syncs preferences before the network work begins. It then
     * runs the MSL login, whose status is routed to
     * LoginWorkflowCallbackImpl.onPasswordLoginComplete together with the caller's callback.
     */
    override fun loginUser(
        params: LoginParams,
        callback: UserAgentCallback
    ) {
        Log.debug(
            StringDecoder2.decode(""),
            StringDecoder2.decode("")
        )
        val context: Context = context
        val loggedInTimestamp: Long = System.currentTimeMillis()
        PreferenceUtils.putLong(
            context,
            StringDecoder2.decode(""),
            loggedInTimestamp
        )
        PreferenceUtils.sync(context)
        // Reopens logout, because shouldAbortLogout rejects every logout while this flag is still
        // true from an earlier sign-out.
        logoutInProgress.set(false)
        val loginWorkflowCallback: (Status) -> Unit = LoginWorkflowCallbackImpl(this, callback)::onPasswordLoginComplete
        val workflow = MslSessionManager(mainHandler, this, mslAgent.value)
        workflow.login(params, loginWorkflowCallback, true)
    }

    /**
     * Synchronized on this agent, like the other logout entry points, so it runs
     * performClientLogout with the USER reason without interleaving.
     */
    @kotlin.jvm.Synchronized
    override fun logoutUser(
        callback: UserAgentCallback?
    ) {
        performClientLogout(UserAgent.LogoutReason.USER, callback)
    }

    /**
     * Reports init as complete with an OK status. When MSL holds no entry for the current profile
     * GUID, it starts a login-config fetch and enables fetching. From then on,
     * getNgpLoginConfiguration queues callbacks instead of failing with LOGIN_CONFIG_UNAVAILABLE.
     */
    fun handleSessionError() {
        val loginStatus =
            StatusConstants.OK
        Log.debug(
            StringDecoder2.decode(""),
            StringBuilder(StringDecoder2.decode(""))
                .append(loginStatus.isSucceeded())
                .toString()
        )
        initCompleted(loginStatus)
        val msl = mslAgent.value
        val currentProfileGuid = getCurrentProfileGuid()
        if (!(msl as MslAgentImpl).hasEntry(currentProfileGuid)) {
            val config = ngpLoginConfig!!
            config.fetch()
            config.fetchEnabled = true
        }
    }

    /**
     * Ignored when the token is null or empty or no profile is current. Otherwise the token is
     * stored on the profile and saved through userStore.updateProfile.
     */
    override fun onGamerAccessTokenRenewed(gamerAccessToken: String?) {
        if (!StringUtils.isEmpty(gamerAccessToken)) {
            val profile = userStore.currentProfile
            if (profile != null) {
                Log.info(
                    StringDecoder2.decode(""),
                    StringDecoder2.decode("")
                )
                profile.gamerAccessToken = gamerAccessToken
                userStore.updateProfile(profile)
            }
        }
    }

    /**
     * Returns the pending flag and clears it. An immediate second call returns false.
     */
    override fun oneTimeDeleteUserData(): Boolean {
        val shouldDelete: Boolean = this.userDataDeletePending
        if (shouldDelete) {
            this.userDataDeletePending = false
        }
        return shouldDelete
    }

    /**
     * Returns false without reading the logout store when the login settings disable shared
     * logout. Otherwise it suspends until readLogoutStore answers. When the answer is true,
     * requestSharedLogout runs before the coroutine resumes, and the caller gets the store's
     * value.
     */
    override suspend fun performSharedLogoutCheck(): Boolean {
        val agent = (super.getAgentContext() as AgentProvider).getAgent(ConfigAgent::class.java)!!
        val loginSettings = (agent as ConfigAgentImpl).settingsLazy.value.getSettings().loginSettings
        if (loginSettings != null && loginSettings.sharedLogoutDisabled == true) {
            Log.info(
                StringDecoder2.decode(""),
                StringDecoder2.decode("")
            )
            return false
        }
        return suspendCoroutine { continuation ->
            (super.getAgentContext() as AgentProvider).obviRa.readLogoutStore { sharedLogout: Boolean ->
                if (sharedLogout) {
                    requestSharedLogout()
                }
                continuation.resume(sharedLogout)
            }
        }
    }

    override fun refreshProfiles(callback: RefreshAccountWorkflow.RefreshAccountCallback?) {
        Log.debug(
            StringDecoder2.decode(""),
            StringDecoder2.decode("")
        )
        // Passes false as the second argument to AccountRefresher.refresh, with the caller's
        // callback.
        AccountRefresher(this).refresh(callback, false)
    }

    override fun removeListener(listener: UserStatusListener) {
        listeners.remove(listener)
    }

    /**
     * The MSL-triggered logout first stops the logout helper, then passes the same guard as the
     * other logouts. Unlike performClientLogout, it gives HandleStore no callback and calls
     * logoutLocally right away, so local state is cleared without waiting for the IO work.
     */
    override fun requestMslLogout() {
        val helper = logoutHelper
        val message = StringDecoder2.decode("")
        Log.debug(
            StringDecoder2.decode(""),
            StringDecoder2.decode(""),
            helper.status,
            message
        )
        helper.stop(null)
        Log.debug(
            StringDecoder2.decode(""),
            StringDecoder2.decode("")
        )
        if (shouldAbortLogout(null)) {
            return
        }
        val reason = UserAgent.LogoutReason.MSL
        // Records MSL as the logout reason before any state is torn down.
        SessionState.setLogoutReason(reason.toLogValue())
        val userId = (getMSLUserCredentialRegistry() as SsoUserCredentialRegistry).userId
        CredentialSnapshot(userId, null, userStore.credentialRegistry)
        val handleStore = HandleStore(getGraphQLRepository() as GraphQLRepositoryImpl, null)
        // Runs on its own IO scope, so this method does not wait for the work or see its result.
        CoroutineScope(Dispatchers.IO).launch {
            handleStore.execute()
        }
        Log.debug(StringDecoder2.decode(""), StringDecoder2.decode(""))
        logoutLocally(reason)
    }

    @kotlin.jvm.Synchronized
    override fun requestNgpAccessLogout(
        reason: UserAgent.LogoutReason,
        callback: UserAgentCallback?
    ) {
        // Same path as logoutUser, but the caller chooses the reason recorded and passed to
        // logoutLocally.
        performClientLogout(reason, callback)
    }

    /**
     * Returns without logging out when the login settings disable shared logout, so it repeats the
     * check done in performSharedLogoutCheck. Otherwise it logs out with the SHARED reason and no
     * callback.
     */
    @kotlin.jvm.Synchronized
    override fun requestSharedLogout() {
        val agent = (super.getAgentContext() as AgentProvider).getAgent(ConfigAgent::class.java)!!
        val status = (agent as ConfigAgentImpl).settingsLazy.value.getSettings().loginSettings
        if (status != null && status.sharedLogoutDisabled == true) {
            Log.info(
                StringDecoder2.decode(""),
                StringDecoder2.decode("")
            )
            return
        }
        performClientLogout(UserAgent.LogoutReason.SHARED, null)
    }

    /**
     * Chooses between two profile-selection workflows using ProfileFlowUtils.useAlternateFlow.
     * Both get the same agents and arguments, and the chosen one reports through the caller's
     * callback.
     */
    override fun selectProfile(
        profileToken: String?,
        ngpContext: String?,
        callback: UserAgentCallback?
    ) {
        Log.debug(
            StringDecoder2.decode(""),
            StringBuilder(StringDecoder2.decode(""))
                .append(profileToken).toString()
        )
        val msl = mslAgent.value
        val logging = loggingAgent.value
        (if (ProfileFlowUtils.useAlternateFlow(context)) {
            StringDecoder2(this, msl, logging)
        } else {
            ProfileSwitchWorkflow(this, msl, logging)
        }).selectProfile(profileToken, ngpContext, callback)
    }

    override suspend fun setHandle(newHandle: String?): Boolean {
        // The GraphQL call runs on the IO dispatcher, so callers may invoke this from the main
        // thread.
        return withContext(Dispatchers.IO) {
            (getGraphQLRepository() as GraphQLRepositoryImpl).setHandle(newHandle)
        }
    }

    override fun setPreferredLanguage(language: String) {
        // Changes only the in-memory profile, with no updateProfile call. Nothing happens when no
        // profile is current.
        userStore.currentProfile?.gamePreferredLanguage = language
    }

    /**
     * Returns true whenever the profile is not ready. Otherwise it returns true when the gate
     * store is not suppressed and the configured mode is GATE or MENU, and false in every other
     * case. For example, a ready profile in MENU mode with no suppression skips the first block
     * and returns true in the second.
     */
    override fun shouldShowProfileGateOrMenu(): Boolean {
        if (!userStore.isProfileReady()) {
            return true
        }
        val gateStore = profileGateStore as CredentialHolder
        if (!gateStore.suppressed) {
            val mode = (gateStore.configAgent as ConfigAgentImpl).settingsLazy.value.getSettings().profileGateMode
            when (mode) {
                // MENU falls through here on purpose, so the second block handles it.
                ProfileGateMode.MENU -> {}
                ProfileGateMode.GATE -> return true
                else -> {}
            }
        }
        val menuStore = profileGateStore as CredentialHolder
        if (!menuStore.suppressed) {
            val mode = (menuStore.configAgent as ConfigAgentImpl).settingsLazy.value.getSettings().profileGateMode
            when (mode) {
                ProfileGateMode.MENU -> return true
                else -> {}
            }
        }
        return false
    }

    /**
     * Records the SSO start time, then returns NOT_AVAILABLE with an OK status when the login
     * settings disable SSO. On success, listeners hear of the login along with the profile's
     * readiness, and the result carries ssoTokenSignIn as the gate reason. A missing token, a
     * missing account or SSO being unavailable map to NOT_AVAILABLE with the code's name as the
     * message. Any other failure becomes FAILURE carrying the workflow's status.
     */
    override suspend fun startSsoFlow(): SsoResult {
        val context: Context = context
        PreferenceUtils.putLong(
            context,
            StringDecoder2.decode(""),
            System.currentTimeMillis()
        )
        PreferenceUtils.sync(context)
        val agent = (super.getAgentContext() as AgentProvider).getAgent(ConfigAgent::class.java)!!
        val loginSettings = (agent as ConfigAgentImpl).settingsLazy.value.getSettings().loginSettings
        if (loginSettings != null && loginSettings.ssoDisabled == true) {
            Log.info(
                StringDecoder2.decode(""),
                StringDecoder2.decode("")
            )
            return SsoResult(SsoResultType.NOT_AVAILABLE, StatusConstants.OK, StringDecoder2.decode(""))
        }
        val obviRa = (super.getAgentContext() as AgentProvider).obviRa
        val workflow = SsoLoginWorkflow(mainHandler, this, mslAgent.value, obviRa, crashConfigStore)
        val status: Status = workflow.start()
        Log.debug(
            StringDecoder2.decode(""),
            StringBuilder(StringDecoder2.decode("")).append(status).toString()
        )
        if (status.isSucceeded()) {
            ListenerNotifier.notifyLoggedIn(mainHandler, listeners, isProfileReadyToUse())
            return SsoResult(
                SsoResultType.SUCCESS,
                StatusConstants.OK,
                profileGateReason = ProfileGateReason.ssoTokenSignIn
            )
        }
        return if (status.getStatusCode() != StatusCode.SSO_UNAVAILABLE &&
            status.getStatusCode() != StatusCode.SSO_ACCOUNT_MISSING &&
            status.getStatusCode() != StatusCode.SSO_TOKEN_MISSING
        ) {
            SsoResult(SsoResultType.FAILURE, status, StringDecoder2.decode(""))
        } else {
            SsoResult(SsoResultType.NOT_AVAILABLE, StatusConstants.OK, status.getStatusCode().name)
        }
    }

    fun logoutLocally(reason: UserAgent.LogoutReason) {
        // The when is an expression with no else branch, so adding a LogoutReason value will not
        // compile until it gets a name here.
        val reasonName = StringDecoder2.decode(
            when (reason) {
                UserAgent.LogoutReason.USER -> ""
                UserAgent.LogoutReason.ACCESS_REVOKED -> ""
                UserAgent.LogoutReason.TOKEN_EXPIRED -> ""
                UserAgent.LogoutReason.MSL -> ""
                UserAgent.LogoutReason.SHARED -> ""
            }
        )
        Logger.INSTANCE.logEvent(SignedOut(reasonName))
        // The logging flush runs on the main thread. When called from another thread it is
        // launched on the Main dispatcher, and this method goes on without waiting for it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            (loggingAgent.value as LoggingAgentImpl).flush()
        } else {
            launch(Dispatchers.Main) {
                (loggingAgent.value as LoggingAgentImpl).flush()
            }
        }
        val languageStore = LanguageStoreProvider.get(context)
        // The cached language and its stored preference are cleared while holding the
        // LanguageStore's lock, so the two change together.
        synchronized(languageStore) {
            LanguageStore.cachedLanguage = null
            PreferenceUtils.remove(languageStore.context, StringDecoder2.decode(""))
        }

        // userStore.logout runs before the MSL tokens are cleared and before listeners are
        // notified.
        userStore.logout(reason)
        val credentialStore = (mslAgent.value as MslAgentImpl).credentialStore
        // The user ID tokens are cleared while holding the credential store's lock.
        synchronized(credentialStore) {
            credentialStore.userIdTokens.clear()
        }

        // When no ConfigStore agent is registered, the game session reset is skipped.
        val service = (super.getAgentContext() as AgentProvider).getAgent(ConfigStore::class.java) as ConfigStore?
        if (service != null) {
            Log.debug(
                StringDecoder2.decode(""),
                StringDecoder2.decode("")
            )
            val session = (service as GameSessionService).agentSession
            if (session != null) {
                val sessionClient = session.delegate as ClientFactory
                val sessionInfo = sessionClient.session
                // Clears both the in-memory session fields and the copy saved under
                // SessionInfo.PREF_KEY, so neither outlives the sign-out.
                sessionInfo.id = ""
                sessionInfo.startTime = -1L
                PreferenceUtils.putString(sessionClient.context, SessionInfo.PREF_KEY, null)
            }
        }
        clearStoredUserData()
        GamesMenuPopupWindow.Companion.reset()
        // Notification comes last, so listeners run after all the state above is cleared.
        ListenerNotifier.notifyLoggedOut(mainHandler, listeners, reason)
    }

    override fun addListener(listener: UserStatusListener) {
        listeners.add(listener)
    }

    override fun getAgentContext(): AgentContainer = super.getAgentContext()

    /**
     * Requires attachAgent to have run first, because it reads userStore. It builds the logout
     * helper and the device identity, and restores the stored profile list and the cached profile
     * from preferences. It then restores the saved profile when MSL still holds its entry,
     * registers test receivers in debuggable builds, and starts one of three init workflows.
     */
    @Throws(JSONException::class)
    override fun initialize() {
        logoutHelper = LogoutHelper(context, super.getAgentContext())
        logoutHelper.userStore = userStore
        DeviceFingerprint.INSTANCE.identity = DeviceIdentity(
            context,
            deviceAuthAgent.value.getCredentials()
        )
        val store = userStore
        val profilesKey = StringDecoder2.decode("")
        var profile: UserProfile2? = null
        val profilesJson = PreferenceUtils.getString(store.context, profilesKey, null)
        Log.debug(StringDecoder2.decode(""), StringDecoder2.decode(""), profilesJson)
        if (profilesJson != null) {
            // When no list JSON is stored, store.profiles is left as it was.
            store.profiles = ProfileListParser.parse(profilesJson)
        } else {
            Log.notice(
                StringDecoder2.decode(""),
                StringDecoder2.decode("")
            )
        }

        val profileJson = PreferenceUtils.getString(store.context, StringDecoder2.decode(""), null)
        Log.debug(StringDecoder2.decode(""), StringDecoder2.decode(""), profileJson)
        if (profileJson != null) {
            if (Log.debugEnabled) {
                Log.debug(
                    StringDecoder2.decode(""),
                    StringDecoder2.decode("") + profileJson
                )
            }
            // An empty stored string leaves profile null, so cachedProfile is set to null. A
            // missing entry leaves cachedProfile untouched. Invalid JSON makes UserProfile2 throw
            // the JSONException that initialize declares.
            if (!StringUtils.isEmpty(profileJson)) {
                profile = UserProfile2(profileJson)
                if (Log.debugEnabled) {
                    Log.debug(
                        StringDecoder2.decode(""),
                        StringBuilder(StringDecoder2.decode("")).append(profile).toString()
                    )
                }
            }
            store.cachedProfile = profile
        } else {
            Log.notice(
                StringDecoder2.decode(""),
                StringDecoder2.decode("")
            )
        }

        val guid = store.profileGuid
        Log.debug(StringDecoder2.decode(""), StringDecoder2.decode(""), guid)
        val storeAgents = store.agentContainer as AgentProvider
        val mslAgentKey = StringDecoder2.decode("")
        // The saved GUID is restored only when MSL holds an entry for it. The credential registry
        // is updated before setProfile, which runs with the RESTORE source.
        if (!(storeAgents.agent(mslAgentKey, MslAgentImpl::class.java) as MslAgentImpl).hasEntry(guid)) {
            Log.debug(
                StringDecoder2.decode(""),
                StringDecoder2.decode("")
            )
        } else {
            Log.debug(
                StringDecoder2.decode(""),
                StringDecoder2.decode("")
            )
            store.credentialRegistry.update(guid)
            store.setProfile(guid, ProfileChangeSource.RESTORE)
        }

        // The broadcast receivers are registered only in debuggable builds.
        if (BuildUtils.isDebuggable(context)) {
            Log.notice(
                StringDecoder2.decode(""),
                StringDecoder2.decode("")
            )
            val filter = IntentFilter(StringDecoder2.decode(""))
            val filter1 = IntentFilter(StringDecoder2.decode(""))
            // Each broadcast with a non-null context and intent is forwarded to a new
            // HeadlessAuthReceiver. Broadcasts missing either are only logged.
            val headlessAuthReceiver = object : BroadcastReceiver() {
                override fun onReceive(receiverContext: Context?, intent: Intent?) {
                    Log.debug(StringDecoder2.decode(""), StringDecoder2.decode("") + intent?.action)
                    if (receiverContext != null && intent != null) HeadlessAuthReceiver(this@UserAgentImpl).onReceive(receiverContext, intent)
                }
            }
            // From API 33 the overload with a flags argument is used, which Android requires for
            // receivers registered at runtime for broadcasts outside the system.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(headlessAuthReceiver, filter, 2)
                context.registerReceiver(headlessAuthReceiver, filter1, 2)
            } else {
                context.registerReceiver(headlessAuthReceiver, filter)
                context.registerReceiver(headlessAuthReceiver, filter1)
            }
            Log.notice(
                StringDecoder2.decode(""),
                StringDecoder2.decode(
                    ""
                )
            )
        }

        val agentContext = super.getAgentContext()
        // Read after the restore step above. An empty GUID selects NoProfileInitWorkflow. A GUID
        // with an MSL entry selects RestoreProfileInitWorkflow. Any other GUID selects
        // ReloadProfileInitWorkflow, which is given that GUID. Each branch also sets
        // SessionState.loginMode.
        val currentGuid = userStore.profileGuid
        val noGuid = StringUtils.isEmpty(currentGuid)
        Log.debug(StringDecoder2.decode(""), StringDecoder2.decode(""), currentGuid, !noGuid)
        val initWorkflow: InitWorkflow
        if (noGuid) {
            Log.debug(
                StringDecoder2.decode(""),
                StringDecoder2.decode("")
            )
            SessionState.loginMode = StringDecoder2.decode("")
            initWorkflow = NoProfileInitWorkflow(agentContext)
            Log.debug(NoProfileInitWorkflow.TAG, NoProfileInitWorkflow.START_MESSAGE)
        } else {
            Log.debug(
                StringDecoder2.decode(""),
                StringDecoder2.decode("")
            )
            Log.debug(
                StringDecoder2.decode(""),
                StringDecoder2.decode(""),
                currentGuid
            )
            val provider = agentContext as AgentProvider
            if ((provider.getAgent(MslAgent::class.java) as MslAgentImpl).hasEntry(currentGuid)) {
                SessionState.loginMode = StringDecoder2.decode("")
                initWorkflow = RestoreProfileInitWorkflow(provider)
                Log.debug(RestoreProfileInitWorkflow.TAG, RestoreProfileInitWorkflow.START_MESSAGE)
            } else {
                SessionState.loginMode = StringDecoder2.decode("")
                initWorkflow = ReloadProfileInitWorkflow(provider, currentGuid)
            }
        }

        // The listener is set before start, so a result reported while starting still reaches this
        // agent.
        initWorkflow.listener = this
        initWorkflow.start()
    }

    override fun getMSLUserCredentialRegistry(): MSLUserCredentialRegistry = userStore.credentialRegistry

    /**
     * Returns null for an empty id and for an id that MSL holds no entry for. Otherwise each call
     * returns a new ProfileCredentialRegistry.
     */
    override fun getMSLUserCredentialRegistry(str: String?): MSLUserCredentialRegistry? {
        val msl = mslAgent.value
        return if (StringUtils.isEmpty(str)) null
        else if (!(msl as MslAgentImpl).hasEntry(str)) {
            Log.warn(
                StringDecoder2.decode(""),
                StringDecoder2.decode(""),
                str
            )
            null
        } else {
            Log.debug(
                StringDecoder2.decode(""),
                StringDecoder2.decode(""),
                str
            )
            ProfileCredentialRegistry(str)
        }
    }

    /**
     * Every reason except SHARED stops the logout helper first. After the guard, the reason is
     * recorded and HandleStore runs on an IO scope. Local tear-down and the caller's
     * onLogoutComplete happen only when HandleStore invokes the completion lambda, so the user
     * stays signed in locally until then.
     */
    @kotlin.jvm.Synchronized
    fun performClientLogout(
        reason: UserAgent.LogoutReason, callback: UserAgentCallback?
    ) {
        Log.debug(
            StringDecoder2.decode(""),
            StringBuilder(StringDecoder2.decode(""))
                .append(reason).toString()
        )

        if (reason != UserAgent.LogoutReason.SHARED) {
            Log.debug(
                StringDecoder2.decode(""),
                StringBuilder()
                    .append(agentTag)
                    .append(StringDecoder2.decode(""))
                    .toString()
            )
            val helper = logoutHelper
            val message = StringDecoder2.decode("")
            Log.debug(
                StringDecoder2.decode(""),
                StringDecoder2.decode(""),
                helper.status,
                message
            )
            helper.stop(null)
        }
        // On abort the callback has already been answered, so nothing more is reported here.
        if (shouldAbortLogout(callback)) {
            return
        }
        SessionState.setLogoutReason(reason.toLogValue())
        val userId = (getMSLUserCredentialRegistry() as SsoUserCredentialRegistry).userId
        CredentialSnapshot(userId, null, userStore.credentialRegistry)
        val logoutRequestCallback: (Status) -> Unit = { status ->
            logoutLocally(reason)
            callback?.onLogoutComplete(status, null)
        }
        val handleStore = HandleStore(
            getGraphQLRepository() as GraphQLRepositoryImpl,
            logoutRequestCallback
        )
        CoroutineScope(Dispatchers.IO).launch {
            handleStore.execute()
        }
    }

    /**
     * Must be called before initialize and before most other methods. It throws
     * IllegalArgumentException when the container has no ConfigAgent. The container is stored
     * first, because mslAgent's lazy lookup, used at the end to build the login config fetcher,
     * resolves through the agent context.
     */
    override fun attachAgent(type: AgentContainer) {
        agentContainer = type
        val agent = (type as AgentProvider).getAgent(ConfigAgent::class.java)
            ?: throw IllegalArgumentException(StringDecoder2.decode("").toString())
        profileGateStore = (agent as ConfigAgentImpl).profileGate.value
        userStore = UserStore(platformContext, mainHandler, type)
        ngpLoginConfig = NgpLoginConfigFetcher(context, mslAgent.value)
    }

    /**
     * Checks in a fixed order. An agent that is not ready aborts with NOT_READY and logs an
     * identity ErrorOccurred event carrying the status code's value and name. A user who is not
     * logged in aborts with OK, and so does a logout already in progress. Only when every check
     * passes does getAndSet leave the flag true and return false, so the first of two concurrent
     * requests proceeds and the second gets OK.
     */
    @kotlin.jvm.Synchronized
    fun shouldAbortLogout(aVar: UserAgentCallback?): Boolean {
        return if (!isReady()) {
            Log.notice(
                StringDecoder2.decode(""),
                StringDecoder2.decode("")
            )
            val loginStatus =
                StatusConstants.NOT_READY
            val endscreen = loginStatus.getStatusCode().value.toString()
            val failures = loginStatus.getStatusCode().name
            val connectionDetails: NetflixPlatformProvider = NetflixPlatformProvider.INSTANCE
            Logger.INSTANCE.logEvent(
                ErrorOccurred(
                    null, ErrorType.identity,
                    ErrorDetails(
                        endscreen, failures, null, null, null
                    ), connectionDetails.getGamePlaySessionId()
                )
            )

            aVar?.onLogoutComplete(loginStatus, null)

            true
        } else if (!isUserLoggedIn()) {
            Log.notice(
                StringDecoder2.decode(""),
                StringDecoder2.decode("")
            )
            val status =
                StatusConstants.OK
            aVar?.onLogoutComplete(status, null)

            true
        } else if (logoutInProgress.getAndSet(true)) {
            Log.notice(
                StringDecoder2.decode(""),
                StringDecoder2.decode("")
            )
            val status =
                StatusConstants.OK
            aVar?.onLogoutComplete(status, null)

            true
        } else {
            false
        }
    }
}
