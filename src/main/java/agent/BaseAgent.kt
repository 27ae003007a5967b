package agent

import android.content.Context
import app.agent.AgentContainer
import app.platform.PlatformAgent
import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * The platform's agent base as the user agent sees it: the Android context under `context`, the
 * container it is attached to as a settable `agentContainer`, a coroutine scope of its own, and the
 * GraphQL agent's repository.
 */
abstract class BaseAgent(clientContext: PlatformClientContext, list: List<*>) :
    app.agent.BaseAgent(clientContext, list), CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    /** The application's Android context. */
    val context: Context get() = appContext

    /** The container the agent is attached to; setting it attaches the agent. */
    var agentContainer: AgentContainer?
        get() = container
        set(value) {
            attachContainer(value)
        }

    /** The agent's log prefix. */
    val agentTag: String get() = logPrefix

    /** The platform context the agent was made with. */
    fun getClientContext(): PlatformClientContext = platformContext

    /** The GraphQL agent's repository (the platform's GraphQL-over-MSL client). */
    open fun getGraphQLRepository(): GraphQLRepository =
        (container.getAgent(PlatformAgent::class.java) as PlatformAgent).graphQLRepository

    /** Ends the agent's start with [status] (the init workflows report here). */
    fun onInitWorkflowDone(status: Status) {
        initCompleted(status)
    }
}
