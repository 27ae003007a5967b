/*
 * Starts agent setup on launch. It fetches the user agent and the game session service from the
 * agent registry concurrently, then runs three setup steps in parallel: attaching the achievement
 * manager, wiring the GraphQL client, and initializing the suggested-handle manager. Any failure
 * is logged instead of propagated. Initialization is reported complete in every outcome.
 */
package app.agent

import app.achievements3.AchievementManager
import app.drm.AppController
import app.gamepad.GameSessionService
import app.graphql.ClientConfig
import app.graphql.RequestFactory
import app.graphqlclient.GraphQlClient
import app.profile.SuggestedHandleManager
import app.status2.StatusConstants
import b6.Y_2
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.DensityTier
import com.netflix.mediaclient.util.DisplayUtils
import com.netflix.nfgsdk.internal.PlatformClientContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Agent that, once launched, looks up the user agent and the game session service
 * and then sets up its dependent components in parallel.
 */
class SdkAgent(context: PlatformClientContext, config: List<*>) : BaseAgent(context, config) {

    val configStore = AchievementManager(context.getAndroidContext())

    /** The achievement manager, under the name the unlock notifications read it by. */
    val achievementPlatform: AchievementManager get() = configStore
    /**
     * The GraphQlClient is created bare here. It has no repository or request factory until
     * configureGraphClient runs during launch.
     */
    val userState = AppController(12).apply { graphClient = GraphQlClient() }
    private val syncClient = SuggestedHandleManager(context.getAndroidContext())
    /** The suggested-handle manager (the handle screen asks it for suggestions). */
    val autoHandleAgent: com.netflix.nfgsdk.internal.playeridentity.AutoHandleAgent get() = syncClient
    private val name = StringDecoder.decode("")

    override fun launchJobs() {
        // The body runs asynchronously, so launchJobs returns before any lookup or setup has
        // finished.
        CoroutineScope(Y_2.b).launch {
            try {
                Log.log(logTag, startLogMessage)
                // Inside coroutineScope, a failure in any async child cancels its siblings and
                // rethrows to the catch below. One failed step therefore abandons the remaining
                // setup.
                coroutineScope {
                    val userAgentDeferred = async {
                        (getAgentRegistry() as AgentRegistry).agent(lookupKey, UserAgent::class.java)
                    }
                    // If no GameSessionService is registered, this throws. That cancels the user
                    // agent lookup and skips all three setup steps.
                    val syncDeferred = async {
                        (getAgentRegistry() as AgentRegistry).getAgent(GameSessionService::class.java)
                            ?: throw IllegalArgumentException(missingAgentMessage)
                    }
                    // Both lookups must finish before any setup starts, because every setup step
                    // needs the user agent. A registry result of the wrong type fails these casts,
                    // and that failure is caught below.
                    val userAgent = userAgentDeferred.await() as UserAgent
                    val syncService = syncDeferred.await() as GameSessionService

                    awaitAll(
                        async { configStore.attach(userAgent) },
                        async { configureGraphClient(userAgent) },
                        async { syncClient.initialize(userAgent, syncService) },
                    )
                }
            } catch (exception: Exception) {
                // The exception is logged and not rethrown.
                Log.log(logTag, exception, errorMessage)
            }
            // This runs after both success and a caught failure, so callers waiting on init are
            // released either way.
            completeInit(StatusConstants.statusForS1)
        }
    }

    private fun configureGraphClient(userAgent: UserAgent) {
        userState.userAgent = userAgent
        val context = userAgent.clientContext.getAndroidContext()
        val size = DisplayUtils.getDensityDpi(context)
        // Densities up to 240 dpi use the lower tier
        val envVariant = if (size <= 240) {
            DensityTier.LOW
        } else {
            DensityTier.HIGH
        }
        Log.log(logMessage, graphLogTag, envVariant, size)
        // The tier chosen above fixes the client configuration. For example, 160 dpi gives LOW and
        // 320 dpi gives HIGH.
        val config = ClientConfig(envVariant)
        val factory = RequestFactory(config, userAgent.clientContext.getAndroidContext())
        val repository = userAgent.graphQLRepository
        // The cast relies on graphClient still holding the GraphQlClient assigned at construction.
        val project = userState.graphClient as GraphQlClient
        project.repository = repository
        project.requestFactory = factory
    }

    /**
     * Returns the name that is decoded once per instance at construction.
     */
    override fun getAgentName(): String = name

    companion object {
        private val logTag = StringDecoder.decode("")
        private val startLogMessage = StringDecoder.decode("")
        private val errorMessage = StringDecoder.decode("")
        private val lookupKey = StringDecoder.decode("")
        private val missingAgentMessage = StringDecoder.decode("")
        private val logMessage = StringDecoder.decode("")
        private val graphLogTag = StringDecoder.decode("")
    }
}
