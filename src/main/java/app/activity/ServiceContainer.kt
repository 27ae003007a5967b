/*
 * Builds and holds the SDK's service clients for one application. Construction runs in declaration
 * order: the app context, gameAppContext, the shared telemetry logger and session store, then the
 * platform, then two initializers. Every client is a lazy property built on first read. Most of
 * them look up agents from the platform's agent provider and throw IllegalArgumentException when
 * one is missing. The telemetry logger, session store, gameAppContext and dispatcher context are
 * handed to many clients and shared among them. Reading userAgentClient also installs a game menu
 * button and registers SDK UI flows.
 */
package app.activity

import android.content.Context
import achievement.AchievementLogger
import app.achievements3.AchievementsService
import app.achievements3.ClientWrapper
import app.agent.AgentProvider
import app.coroutines.DispatcherHolder
import app.crashconfig.CrashConfigStore
import app.crashreporting.BacktraceCrashReportingService
import app.crashreporting.CrashReporterHolder
import app.drm.AppController
import app.games.zenvadex.ZenvaDexBlobStore
import app.gamepad.GameSessionService
import app.launch.AppLaunchReporter
import app.leaderboard.HandleStore
import app.messaging.AccountStatusListener
import app.messaging.ListenerRegistry
import app.messaging.NotificationsHandler
import app.messaging.NotificationsServiceImpl
import app.messaging.UserStatusNotifierImpl
import app.network.MultiHandler
import app.playeraccess.PlayerAccessClient
import app.playeraccess.PlayerAccessManager
import app.profile2.ProfileServiceImpl
import app.progression.stats.ContentSource
import app.progression.stats.ProfileMapper
import app.progression.stats.StatsApiClient
import app.content.ContentApi
import app.prirorex.ZenvaDexLogger
import app.sync.RemoteSyncTask
import app.telemetry.PlayerAttributionTelemetryStore
import app.user.AccountAgent
import app.user.UserInfoAgent
import com.google.firebase.messaging.v_2
import com.netflix.cl.Logger
import com.netflix.games.Constants
import com.netflix.games.leaderboards.internal.LeaderboardsClientImpl
import com.netflix.games.messaging.internal.DeepLinksClientImpl
import com.netflix.games.messaging.internal.NotificationsClientImpl
import com.netflix.games.performance.crashreporting.CrashReportingClientImpl
import com.netflix.games.performance.telemetry.TelemetryClientImpl
import com.netflix.games.player.profiles.ProfilesApiImpl
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.ProfileGateStore
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.nfgsdk.internal.GameAppContext
import java.util.concurrent.atomic.AtomicBoolean
import platform.ClientHelper

class ServiceContainer(
    context: Context,
) {
    /**
     * Inside the lazy builders below, a bare context resolves to the constructor parameter, which
     * shadows this property; code that wants the application context must write this.context, as
     * the init block does.
     */
    val context = context.applicationContext

    /**
     * Must stay declared before platform, because property initializers run top to bottom and
     * platform is created from this value.
     */
    val gameAppContext: GameAppContext = GameAppContext.a(this.context)

    /**
     * Shared by most clients below; userAgentClient builds a separate reporter for its navigation
     * tracker.
     */
    val telemetryLogger = AppLaunchReporter(29)

    /**
     * Passed to the player access manager, both profile services, crash reporting and telemetry,
     * so they all use one store.
     */
    val sessionStore = CrashConfigStore()

    val platform: NetflixPlatform = NetflixPlatformProvider.getOrCreateNetflixPlatform(gameAppContext)

    /**
     * Runs after platform is set, since init blocks and initializers execute in textual order; the
     * constructed objects are discarded, so only the effects of their constructors matter.
     */
    init {
        AppController(gameAppContext, platform)
        app.startup.AppInitializer(this.context, platform, modules.FeatureFlags.from(this.context))
    }

    val initialized = AtomicBoolean(false)

    /**
     * Needs no agent, so unlike most clients it cannot fail on a missing agent; the service and
     * its wrapper share one dispatcher context and telemetry logger.
     */
    val contentClient by lazy {
        val backendUrl = LeaderboardsFactory.decode("")

        val client = ClientWrapper(
            achievementsService = AchievementsService(
                context = context,
                platform = platform,
                telemetryLogger = telemetryLogger,
                coroutineContext = DispatcherHolder.dispatchContext,
                backendUrl = backendUrl,
                logger = AchievementLogger
            ),
            telemetryLogger = telemetryLogger,
            coroutineContext = DispatcherHolder.dispatchContext,
        )

        client
    }

    /**
     * Throws IllegalArgumentException when no GameSessionService is registered, and
     * ClassCastException on an unexpected provider or agent type. Kotlin's default lazy runs the
     * builder once under a lock; if the builder throws, nothing is cached and the next read tries
     * again.
     */
    val agentClient by lazy {
        val errorMessage = LeaderboardsFactory.decode("")

        val agent = ((platform.agentProvider as AgentProvider).getAgent(GameSessionService::class.java)
            ?: throw IllegalArgumentException(errorMessage)) as GameSessionService

        // Wraps the session service in a logger, the logger in a sync task, and the task in the
        // blob store; the outermost store is the client that is exposed.
        val client = ZenvaDexBlobStore(
            task = RemoteSyncTask(
                zenvaDexLogger = ZenvaDexLogger(
                    session = agent,
                ),
                context = gameAppContext,
                platform = platform,
            ),
        )

        client
    }

    val leaderboardsClient by lazy {
        val errorMessage = LeaderboardsFactory.decode("")

        val agent = ((platform.agentProvider as AgentProvider).getAgent(GameSessionService::class.java)
            ?: throw IllegalArgumentException(errorMessage)) as GameSessionService

        val client = LeaderboardsClientImpl(
            HandleStore(
                multiHandler = MultiHandler(agent, 23),
                platform = platform,
            ),
            telemetryLogger,
        )

        client
    }

    /**
     * Needs both UserAgent and AccountAgent and fails with the same message for either. The
     * account agent must also be a UserInfoAgent, and reading its userServiceLazy here forces that
     * service to be created.
     */
    val userAgentClient by lazy {
        val errorMessage = LeaderboardsFactory.decode("")

        val agent = ((platform.agentProvider as AgentProvider).getAgent(UserAgent::class.java)
            ?: throw IllegalArgumentException(errorMessage)) as UserAgent

        val accountAgent = ((platform.agentProvider as AgentProvider).getAgent(AccountAgent::class.java)
            ?: throw IllegalArgumentException(errorMessage)) as AccountAgent

        val profileGateStore = (accountAgent as UserInfoAgent).userServiceLazy.value as ProfileGateStore

        val playerAccessManager = PlayerAccessManager(
            platform = platform,
            appContext = gameAppContext,
            userAgent = agent,
            userProfile = profileGateStore,
            eventTracker = sessionStore,
            coroutineContext = DispatcherHolder.dispatchContext,
            navigationTracker = AppLaunchReporter(27),
            configProvider = ClientHelper(gameAppContext, platform),
        )

        val client = PlayerAccessClient(
            playerAccessManager,
            telemetryLogger,
            LeaderboardsFactory.decode(""),
            DispatcherHolder.dispatchContext,
        )
        // These UI side effects live inside the lazy builder, so they happen once after a
        // successful build; if any of them throws, the next read rebuilds the access manager and
        // client and runs them again.
        com.netflix.mediaclient.ui.game.GameMenuButtonHost.install(context, client, agent)
        gameAppContext.sdkUiApi.register(com.netflix.mediaclient.ui.api.SdkUiApi.Flow.LOGIN, com.netflix.mediaclient.ui.auth.SdkAuthActivity::class.java)
        // Profile-gate launches read the reason from an intent extra: a missing extra throws
        // NullPointerException at !!, and a name that is not a ProfileGateReason makes valueOf
        // throw IllegalArgumentException.
        gameAppContext.sdkUiApi.register(SdkUiApi.Flow.PROFILE_GATE) { intent ->
            val reason = ProfileGateReason.valueOf(intent.getStringExtra(SdkUiApi.EXTRA_PROFILE_GATE_REASON)!!)
            SdkAuthActivity.startSdkAuthActivityForProfileGate(context, reason, NetflixActivitySessionKeyGenerator.generate(LeaderboardsFactory.decode("")))
        }
        gameAppContext.sdkUiApi.register(SdkUiApi.Flow.ACCESS_ERROR, SdkAuthActivity::class.java)
        gameAppContext.sdkUiApi.register(SdkUiApi.Flow.SET_HANDLE, com.netflix.mediaclient.ui.identity.IdentityActivity::class.java)

        client
    }

    /**
     * Builds two NotificationsHandlers that differ in their name string and trailing flag, and a
     * network service over the platform's agent provider. One user status notifier is shared by
     * the listener registry, the account listener and the final client.
     */
    val notificationsClient by lazy {
        val basePath = LeaderboardsFactory.decode("")

        val fileName = LeaderboardsFactory.decode("")

        val ownerPackage = LeaderboardsFactory.decode("")

        val listenerRegistry = platform.agentProvider

        val notificationsHandler = NotificationsHandler(
            context,
            telemetryLogger,
            ownerPackage,
            1,
        )

        val notificationsService = NotificationsServiceImpl(
            context,
            listenerRegistry,
            Logger,
            telemetryLogger,
            basePath,
            Constants.NETWORK_TIMEOUT,
        )

        val notificationsHandler2 = NotificationsHandler(
            context,
            telemetryLogger,
            fileName,
            0,
        )

        val userStatusNotifier = UserStatusNotifierImpl()

        val statusListenerRegistry = ListenerRegistry(userStatusNotifier)

        // Registration happens during the build, so account status changes reach the notifier only
        // after this client has been read once.
        platform.registerListener(AccountStatusListener(userStatusNotifier, statusListenerRegistry))

        val client = NotificationsClientImpl(
            notificationsHandler,
            notificationsService,
            notificationsHandler2,
            userStatusNotifier,
            telemetryLogger,
        )

        client
    }

    val deepLinksClient by lazy {
        val operationDescriptor = LeaderboardsFactory.decode("")

        Constants.NETWORK_TIMEOUT

        // Constructed with named logger, telemetryLogger and tag arguments, unlike the
        // context-based handlers in notificationsClient.
        val notificationsHandler = NotificationsHandler(
            logger = Logger,
            telemetryLogger = telemetryLogger,
            tag = operationDescriptor,
        )

        DeepLinksClientImpl(
            notificationsHandler,
            telemetryLogger,
        )
    }

    /**
     * Typed as the ProfilesApi interface, so callers see only that API. UserAgent,
     * GameSessionService and AccountAgent are checked in that order, and a failure in any of them
     * uses one shared message.
     */
    val profilesClient: com.netflix.games.player.profiles.ProfilesApi by lazy {
        val genericErrorMessage = LeaderboardsFactory.decode("")

        val agentProvider = platform.agentProvider as AgentProvider

        val userAgent = (agentProvider.getAgent(UserAgent::class.java)
            ?: throw IllegalArgumentException(genericErrorMessage)) as UserAgent

        val gameSessionService = (agentProvider.getAgent(GameSessionService::class.java)
            ?: throw IllegalArgumentException(genericErrorMessage)) as GameSessionService

        val accountAgent = (agentProvider.getAgent(AccountAgent::class.java)
            ?: throw IllegalArgumentException(genericErrorMessage)) as AccountAgent

        // Only this first profile service receives the account agent; the second, built below,
        // takes the other services without it and gets its own decoded string.
        val profileService1 = ProfileServiceImpl(
            platform,
            userAgent,
            gameSessionService,
            accountAgent,
            sessionStore,
            telemetryLogger,
            LeaderboardsFactory.decode(""),
        )

        val sessionStoreInstance = sessionStore

        val errorMessage = LeaderboardsFactory.decode("")

        val profilesApiImpl = ProfilesApiImpl(
            profileService1,
            ProfileServiceImpl(
                platform,
                userAgent,
                gameSessionService,
                sessionStoreInstance,
                telemetryLogger,
                errorMessage,
            ),
            telemetryLogger,
        )

        profilesApiImpl
    }

    /**
     * Combines the session service's controller with the crash reporter returned by
     * CrashReporterHolder.getInstance() and the shared sessionStore.
     */
    val crashReportingClient by lazy {
        val errorMessage = LeaderboardsFactory.decode("")

        val service = ((platform.agentProvider as AgentProvider).getAgent(GameSessionService::class.java)
            ?: throw IllegalArgumentException(errorMessage)) as GameSessionService

        val crashReportingService = BacktraceCrashReportingService(
            controller = service.controller,
            crashReporter = CrashReporterHolder.getInstance(),
            sessionStore = sessionStore,
        )

        val client = CrashReportingClientImpl(
            crashReportingService,
        )

        client
    }

    /**
     * GameSessionService is looked up before AccountAgent, so when both are missing the failure
     * comes from the first lookup; the account agent feeds only the attribution store.
     */
    val telemetryClient by lazy {
        val errorMessage = LeaderboardsFactory.decode("")

        val agentProvider = platform.agentProvider as AgentProvider

        val genericAgent = (agentProvider.getAgent(GameSessionService::class.java)
            ?: throw IllegalArgumentException(errorMessage)) as GameSessionService

        val agent = (agentProvider.getAgent(AccountAgent::class.java)
            ?: throw IllegalArgumentException(errorMessage)) as AccountAgent

        val fileTracker = v_2(
            telemetryLogger,
            sessionStore,
            genericAgent,
            gameAppContext,
        )

        val client = TelemetryClientImpl(
            fileTracker,
            PlayerAttributionTelemetryStore(agent),
        )

        client
    }

    /**
     * Despite its name, this returns a StatsApiClient, built by passing the session service
     * through ContentApi and then ContentSource.
     */
    val contentFactory by lazy {
        val errorMessage = LeaderboardsFactory.decode("")

        val netflixGamingNetworkService = ((platform.agentProvider as AgentProvider).getAgent(GameSessionService::class.java)
            ?: throw IllegalArgumentException(errorMessage)) as GameSessionService

        val contentApi = ContentApi(netflixGamingNetworkService)

        val contentSource = ContentSource(
            viewFinderRegistry = contentApi,
            context = context,
            platform = platform,
            profileMapper = ProfileMapper,
        )

        val statsApiClient = StatsApiClient(contentSource)

        statsApiClient
    }
}
