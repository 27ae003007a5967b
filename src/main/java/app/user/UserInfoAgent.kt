/*
 * Platform agent that owns the user's settings store and user service, both created on first use.
 * initialize starts the settings fetch, finds the platform UserAgent, registers a ChildAdapter
 * listener on it and reports completion. collectDeviceInfo gathers the device details the fetcher
 * is built with. The fetch then calls applyEvent, which copies selected fields from freshly loaded
 * preferences into the cached settings.
 */
package app.user

import android.content.Context
import android.os.Build
import app.agent.AgentProvider
import app.agent.BaseAgent
import app.constants.DeviceDetails
import app.drm3.DeviceIdentity
import app.optional.AchievementSyncRepository
import app.optional.NgpLoginConfigFetcher
import app.status2.StatusConstants
import b6.L_2
import b6.N_2
import b6.Y_2
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.user.CredentialHolder
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.DeviceUtils
import com.netflix.mediaclient.util.IntFormatter
import com.netflix.mediaclient.util.PropertyReader
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository

class UserInfoAgent(
    context: PlatformClientContext,
    list: MutableList<UserAgentConfig>
) : BaseAgent(context, list), AccountAgent {

    @JvmField
    val agentName = ErrorLogger.decodeString("")

    lateinit var userAgent: UserAgent
    var listener: ChildAdapter? = null

    /**
     * Kotlin's lazy calls each factory once, so the agent holds a single CredentialHolder and a
     * single SettingsStore.
     */
    val userServiceLazy = lazy(UserServiceFactory(this))
    val settingsLazy = lazy(SettingsStoreFactory(context))

    /** The profile-gate store (the user service), made on first use. */
    val profileGate: Lazy<CredentialHolder>
        get() = userServiceLazy

    /** The settings store, made on first use. */
    val settingsStore: Lazy<SettingsStore>
        get() = settingsLazy
    val settings: SettingsStore
        get() = settingsLazy.value

    /** The user service (the profile gate store), made on first use. */
    val userService: CredentialHolder
        get() = userServiceLazy.value

    /** The context the settings preferences are kept in. */
    val prefsContext: Context
        get() = appContext

    /** The GraphQL repository of the platform's user agent. */
    fun getGraphQLRepository(): GraphQLRepository =
        ((getAgentRegistry() as AgentProvider).getAgent(UserAgent::class.java) as UserAgent).getGraphQLRepository()

    override fun initialize() {
        val event = ManagedAgent
        val coroutineScope = L_2.a(Y_2.b)
        // The block handed to N_2.m runs UserFetchCoroutine with the ManagedAgent event, so on
        // success the cache takes state, gate and flagTwo from the stored settings.
        N_2.m(coroutineScope, null, 0, {
            UserFetchCoroutine(event, this@UserInfoAgent).invoke()
        }, 3)

        // Looked up by name and class in the agent registry; the casts throw if the registry is
        // not an AgentProvider or the result is not a UserAgent.
        userAgent = (getAgentRegistry() as AgentProvider).agent(
            ErrorLogger.decodeString(""), UserAgent::class.java
        ) as UserAgent

        // A listener is added only when none is set yet, so running initialize again does not
        // register a second ChildAdapter.
        if (listener != null) {
            Log.debug(
                ErrorLogger.decodeString(""),
                ErrorLogger.decodeString("")
            )
        } else {
            val msg = StringBuilder(
                ErrorLogger.decodeString("")
            ).append(userAgent.isUserLoggedIn()).toString()
            Log.debug(ErrorLogger.decodeString(""), msg)

            val adapter = ChildAdapter(this)
            listener = adapter
            userAgent.addListener(adapter)
        }

        val status = StatusConstants.statusForS1
        initCompleted(status)
    }

    override fun getAgentName(): String {
        return agentName
    }

    fun collectDeviceInfo(): DeviceDetails {
        // Placeholder for each detail that is absent, and for all eight when any step throws.
        val na = AchievementSyncRepository
        try {
            val deviceMetric = DeviceUtils.getDeviceMetric(context.getAndroidContext()).toInt()

            // Eight entries, each wrapped in NgpLoginConfigFetcher: device metric, trimmed
            // manufacturer and model, SDK level, two PropertyReader values, the device-auth code
            // and the device identity. A null value or agent, or an auth code of zero, gives na
            // instead.
            return DeviceDetails(
                NgpLoginConfigFetcher(deviceMetric),
                // trimmed like String.trim(): every char up to ' ' counts as blank
                (Build.MANUFACTURER.trim { it <= ' ' }.let {
                    NgpLoginConfigFetcher(it)
                }),
                (Build.MODEL.trim { it <= ' ' }.let {
                    NgpLoginConfigFetcher(it)
                }),
                NgpLoginConfigFetcher(Build.VERSION.SDK_INT),
                (PropertyReader.read(ErrorLogger.decodeString(""))?.let {
                    NgpLoginConfigFetcher(it)
                } ?: na),
                (PropertyReader.read(ErrorLogger.decodeString(""))?.let {
                    NgpLoginConfigFetcher(it)
                } ?: na),
                (((getAgentRegistry() as AgentProvider).getAgent(
                    DeviceAuthAgent::class.java
                ) as DeviceAuthAgent?)
                    ?.getCode()?.takeIf { it != 0 }?.let { IntFormatter.format(it) }?.let {
                    NgpLoginConfigFetcher(it)
                } ?: na),
                (DeviceIdentity.read()?.let {
                    NgpLoginConfigFetcher(it)
                } ?: na)
            )
        } catch (e: Exception) {
            ErrorLogger.logError(ErrorLogger.decodeString(""), e)
        }
        // Reached only through the catch, since the successful path returns inside the try.
        return DeviceDetails(na, na, na, na, na, na, na, na)
    }

    fun applyEvent(event: CipherCache) {
        // Events other than the three handled here change nothing. Example for ManagedAgent: a
        // cache with flagOne true and state A, with preferences holding state B, becomes a cache
        // with state B and flagOne still true. If the cache was never filled, getSettings loads
        // it, so both reads hold the same values.
        if (event == ManagedAgent) {
            val x = settingsLazy.value.loadSettings()
            val u = settingsLazy.value.getSettings()
            settingsLazy.value.cachedSettings = u.copy(
                state = x.state,
                gate = x.gate,
                flagTwo = x.flagTwo
            )
        } else if (event == ProgressContinuation) {
            val x = settingsLazy.value.loadSettings()
            val u = settingsLazy.value.getSettings()
            settingsLazy.value.cachedSettings = u.copy(
                state = x.state,
                gate = x.gate
            )
        } else if (event == MergeContinuation) {
            // only initializes the settings store
            settingsLazy.value
        }
    }
}
