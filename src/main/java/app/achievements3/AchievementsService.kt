/*
 * Coordinates the game SDK's achievement actions: showing the panel, listing, unlocking, and the
 * debug load and sync of one profile's stored entries. The user agent, the repository and the
 * entry-request config are each looked up lazily from the platform's agent provider and cached in
 * fields. A null lookup is not cached, so it is retried on the next call. Most actions log a start
 * event, then collect these three dependencies. If any is missing, the action logs an end event
 * with AccountProfileMissing and returns an error result. Otherwise it hands off to
 * AchievementLoader, AchievementUnlocker or AchievementSyncer and logs the outcome with metadata
 * built from the repository.
 */
package app.achievements3

import android.content.Context
import app.achievements.AchievementLoader
import app.achievements.AchievementSyncer
import app.achievements.AchievementUnlocker
import app.achievements.db.AchievementRepository
import app.agent.AgentContainer
import app.agent.SdkAgent
import app.achievements2.EntryRequest
import app.achievements2.EntryRequestImpl
import app.launch.AppLaunchReporter
import achievement.AchievementLogger
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.mobile.AchievementEventEnd
import com.netflix.cl.model.event.discrete.game.mobile.AchievementEventStart
import com.netflix.cl.model.event.discrete.game.mobile.AchievementShowNotification
import com.netflix.cl.model.game.AchievementActionType
import com.netflix.cl.model.game.NotificationSource
import com.netflix.games.util.LoggingContext
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * The service is its own CoroutineScope through the given coroutineContext. telemetryLogger
 * becomes the LoggingContext logger, and logger becomes analytics.
 */
class AchievementsService(
    val context: Context,
    val platform: NetflixPlatform,
    telemetryLogger: AppLaunchReporter,
    override val coroutineContext: CoroutineContext,
    backendUrl: String,
    logger: AchievementLogger,
) : LoggingContext, CoroutineScope {
    override val logger: AppLaunchReporter = telemetryLogger
    override val tag: String
        get() = ObfuscatedStringTable.decode("")
    /**
     * Filled lazily by loadAchievements and unlockAchievement. showAchievementsPanel,
     * loadAchievement and syncAchievements only read this field, so they see null until one of
     * those two has found an agent or other code sets it.
     */
    @JvmField
    var userAgent: UserAgent? = null
    /**
     * Cache behind getApi. It stays null until an SdkAgent with a config store is found.
     */
    @JvmField
    var api: AchievementRepository? = null
    /**
     * Cache behind getGameConfig. It holds the config store's graphQl value.
     */
    @JvmField
    var gameConfig: EntryRequestImpl? = null
    /**
     * Receives the list-end events and is passed to AchievementSyncer, while unlock and panel
     * events go straight to Logger.INSTANCE.
     */
    val analytics: AchievementLogger = logger

    init {
        Log.d(ObfuscatedStringTable.decode(""), ObfuscatedStringTable.decode(""))
        // The listener gets this instance itself, so it can reach the service's public fields.
        platform.registerListener(UserSessionListener(this))
    }

    /**
     * Returns the cached config or looks it up through the SdkAgent's config store. If the agent,
     * the store or its graphQl value is missing, null is written back, so the next call tries
     * again.
     */
    fun getGameConfig(): EntryRequest? {
        var config = this.gameConfig
        if (config == null) {
            // The `as` cast throws ClassCastException if the provider is not an AgentContainer.
            // The safe check on the next line only guards the returned agent.
            val agent = (platform.getAgentProvider() as AgentContainer).agent(ObfuscatedStringTable.decode(""), SdkAgent::class.java)
            val sdkAgent = if (agent is SdkAgent) agent else null
            val configStore = sdkAgent?.configStore
            config = configStore?.graphQl
            this.gameConfig = config
        }
        return config
    }

    /**
     * Logs start and end events with a zero count. When a current profile exists it also completes
     * the UI panel flow. The end event's enabled flag is read from SessionHolder at the time of
     * logging.
     */
    suspend fun showAchievementsPanel() {
        val provider = NetflixPlatformProvider.INSTANCE
        val eventLogger = Logger.INSTANCE
        eventLogger.logEvent(
            AchievementEventStart(
                arrayOf<String>(),
                AchievementActionType.showAchievementsPanel,
                null,
                null,
                provider.gamePlaySessionId,
            )
        )
        val profile = this.userAgent?.currentProfile
        if (profile != null) {
            val enabled = SessionHolder.isEnabled(this.context)
            eventLogger.logEvent(
                AchievementEventEnd(
                    enabled,
                    0L,
                    ObfuscatedStringTable.decode(""),
                    arrayOf<String>(),
                    AchievementActionType.showAchievementsPanel,
                    null,
                    null,
                    provider.gamePlaySessionId,
                )
            )
            // Runs only after the end event is logged. If the client context or the UI API is
            // null, the flow is skipped without any further event.
            this.userAgent?.clientContext?.getSdkUiApi()?.completeShowAchievementsPanelFlow()
        } else {
            // No cached user agent gives AccountProfileMissing. An agent whose currentProfile is
            // null gives NoAuthSession.
            val status = if (this.userAgent == null) {
                AchievementSource.AccountProfileMissing
            } else {
                AchievementSource.NoAuthSession
            }
            val enabled = SessionHolder.isEnabled(this.context)
            eventLogger.logEvent(
                AchievementEventEnd(
                    enabled,
                    0L,
                    status.name,
                    arrayOf<String>(),
                    AchievementActionType.showAchievementsPanel,
                    null,
                    null,
                    provider.gamePlaySessionId,
                )
            )
        }
    }

    suspend fun loadAchievements(): AchievementListResult {
        Logger.INSTANCE.logEvent(
            AchievementEventStart(
                arrayOf<String>(),
                AchievementActionType.listAchievements,
                null,
                null,
                NetflixPlatformProvider.INSTANCE.gamePlaySessionId,
            )
        )
        // Resolves the agent and caches it. A missing agent stays null, so later calls look it up
        // again.
        var agent = this.userAgent
        if (agent == null) {
            val found = (platform.getAgentProvider() as AgentContainer).agent(ObfuscatedStringTable.decode(""), UserAgent::class.java)
            agent = if (found is UserAgent) found else null
            this.userAgent = agent
        }
        val repository = this.getApi()
        val config = this.getGameConfig()
        val enabled = SessionHolder.isEnabled(this.context)
        // If any one of the three dependencies is missing, the status is AccountProfileMissing,
        // even when only the repository or config is absent. It is logged with an empty list and
        // null metadata.
        if (agent == null || repository == null || config == null) {
            val status = AchievementSource.AccountProfileMissing
            this.analytics.logListEnd(status, emptyList(), enabled, null)
            return AchievementListError(status)
        }
        val result = AchievementLoader(this.context, agent, repository, config).load(enabled)
        // Null when the loader returned no achievement list, in which case buildMetadata receives
        // null names.
        val names = result.achievements?.map { it.name }
        val status = result.status
        val achievements = result.achievements
        val metadata = repository.buildMetadata(agent.currentProfileGuid, names)
        this.analytics.logListEnd(status, achievements, enabled, metadata)
        return result
    }

    /**
     * Logs a start event with the one name, then either returns a placeholder result or delegates
     * to AchievementUnlocker and logs the end through logUnlockEnd.
     */
    suspend fun unlockAchievement(name: String): UnlockResult {
        val provider = NetflixPlatformProvider.INSTANCE
        val eventLogger = Logger.INSTANCE
        eventLogger.logEvent(
            AchievementEventStart(
                arrayOf(name),
                AchievementActionType.achievementUnlock,
                null,
                null,
                provider.gamePlaySessionId,
            )
        )
        var agent = this.userAgent
        if (agent == null) {
            val found = (platform.getAgentProvider() as AgentContainer).agent(ObfuscatedStringTable.decode(""), UserAgent::class.java)
            agent = if (found is UserAgent) found else null
            this.userAgent = agent
        }
        val repository = this.getApi()
        val config = this.getGameConfig()
        val enabled = SessionHolder.isEnabled(this.context)
        if (agent == null || repository == null || config == null) {
            val status = AchievementSource.AccountProfileMissing
            eventLogger.logEvent(
                AchievementEventEnd(
                    enabled,
                    0L,
                    status.name,
                    arrayOf(name),
                    AchievementActionType.achievementUnlock,
                    null,
                    null,
                    provider.gamePlaySessionId,
                )
            )
            // The placeholder is built from the requested name, so callers still get an
            // achievement object for the failed unlock.
            return UnlockResultImpl(status, AchievementUnlocker.placeholderAchievement(name))
        }
        val result = AchievementUnlocker(this.context, agent, repository, config).unlock(name, enabled)
        // The end event is logged after the unlock, so the entry count read there reflects the
        // repository state the unlock left behind.
        this.logUnlockEnd(name, agent.currentProfileGuid, repository, result.status, enabled)
        return result
    }

    /**
     * Looks up the stored entry for one name and returns its count. A null profile guid, no
     * matching entry or a null count each give 0. Only the first returned entry is used.
     */
    suspend fun getEntryCount(name: String, profileGuid: String?, repository: AchievementRepository): Int {
        if (profileGuid == null) {
            return 0
        }
        val entry = repository.getEntries(profileGuid, listOf(name)).firstOrNull()
        return entry?.count ?: 0
    }

    /**
     * Builds the unlock end event from the stored count and metadata. The count is fetched first,
     * and the metadata is built from the same repository afterwards.
     */
    suspend fun logUnlockEnd(
        name: String,
        profileGuid: String?,
        repository: AchievementRepository,
        status: AchievementSource,
        enabled: Boolean,
    ) {
        val count = this.getEntryCount(name, profileGuid, repository)
        // Never entered: counter starts above the threshold and is only changed inside these blocks.
        if (counter <= 5379) {
            while (true) {
                val current = counter
                val probe = current + 91
                if (probe != 72) {
                    if (probe != 195) {
                        if (probe != 244) {
                            continue
                        }
                        while (true) {
                            counter = counter * 123 xor 0xf34
                        }
                    }
                    while (true) {
                        counter *= 36
                    }
                }
                while (true) {
                    counter = counter * 25 % 18 + current
                }
            }
        }
        // Metadata is built for just this one name, and the same value is attached to both events
        // below.
        val metadata = repository.buildMetadata(profileGuid, listOf(name))
        val provider = NetflixPlatformProvider.INSTANCE
        val eventLogger = Logger.INSTANCE
        eventLogger.logEvent(
            AchievementEventEnd(
                enabled,
                count.toLong(),
                status.name,
                arrayOf(name),
                AchievementActionType.achievementUnlock,
                metadata,
                null,
                provider.gamePlaySessionId,
            )
        )
        // For example, Success with enabled false logs the end event and a notification event.
        // Success with enabled true, or any other status, logs only the end event.
        if (status == AchievementSource.Success && !enabled) {
            val names: Collection<String> = listOf(name)
            eventLogger.logEvent(
                AchievementShowNotification(
                    NotificationSource.sdk,
                    names.toTypedArray(),
                    AchievementActionType.showAchievementNotification,
                    metadata,
                    null,
                    provider.gamePlaySessionId,
                )
            )
        }
    }

    /**
     * Debug broadcast (AchievementBroadcastReceiver): the stored state of one achievement of the current profile (the
     * game's list is loaded first when none is stored); nothing is unlocked.
     */
    suspend fun loadAchievement(achievementId: String): AsyncOperation {
        // Reads the cached user agent without resolving it. If no earlier call filled it, the
        // result is AccountProfileMissing.
        val agent = this.userAgent
        val repository = this.getApi()
        val config = this.getGameConfig()
        val profileGuid = agent?.getCurrentProfileGuid()
        if (agent == null || repository == null || config == null || profileGuid == null) {
            return AchievementRecord(AchievementSource.AccountProfileMissing, AchievementLoader.createAchievement(achievementId))
        }
        // Syncs and checks the stored list before the query, so a profile with no stored entries
        // gets the game's list loaded first.
        AchievementLoader(this.context, agent, repository, config).checkAndSync(profileGuid)
        val entry = repository.queryEntriesIn(profileGuid, listOf(achievementId)).firstOrNull()
            ?: return AchievementRecord(AchievementSource.NOT_FOUND, AchievementLoader.createAchievement(achievementId))
        // Only the first matching entry is used. Its unlocked flag comes from
        // AchievementStatus.isUnlocked.
        return DefaultAchievementRecord(com.netflix.games.progression.achievements.Achievement(entry.b, app.achievements.db.AchievementStatus.isUnlocked(entry.n)))
    }

    /** Debug broadcast: sends the current profile's pending unlocks now. */
    suspend fun syncAchievements() {
        // Each missing dependency returns early with no event logged, so a skipped sync gives no
        // sign to the caller.
        val profileGuid = this.userAgent?.getCurrentProfileGuid() ?: return
        val repository = this.getApi() ?: return
        val config = this.getGameConfig() ?: return
        AchievementSyncer().syncPendingEntries(profileGuid, repository, config, this.analytics)
    }

    /**
     * Returns the cached repository or takes it from the SdkAgent's config store. A missing agent
     * or store writes null back, so the lookup is retried on the next call.
     */
    fun getApi(): AchievementRepository? {
        var repository = this.api
        if (repository == null) {
            val agent = (platform.getAgentProvider() as AgentContainer).agent(ObfuscatedStringTable.decode(""), SdkAgent::class.java)
            val sdkAgent = if (agent is SdkAgent) agent else null
            val configStore = sdkAgent?.configStore
            if (configStore != null) {
                // Never entered: counter starts above the threshold and is only changed inside these blocks.
                if (counter <= 5379) {
                    while (true) {
                        val current = counter
                        val probe = current + 65
                        if (probe != 29) {
                            if (probe != 52) {
                                if (probe != 102) {
                                    continue
                                }
                                break
                            }
                            counter = (current xor 0x60c) shr 63
                        }
                        counter = ((counter + current) shr 84) % 86
                        break
                    }
                    counter = (counter shr 15) % 111
                }
                // The repository is read from the same config store that getGameConfig uses for
                // the config.
                repository = configStore.repository
            } else {
                repository = null
            }
            this.api = repository
        }
        return repository
    }

    companion object {
        @JvmField
        var counter: Int = 5380
    }
}
