/*
 * Turns a callback-style agent readiness listener into a suspended coroutine waiting for a
 * GraphQLRepository. It resumes with the ready agent's repository, or with a RuntimeException on
 * failure.
 */
package app.messaging

import app.agent.BaseAgent
import app.drm.DrmAgent
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class AgentReadyContinuation(
    val continuation: Continuation<GraphQLRepository>,
) : AgentReadyListener {
    override fun onFailed() {
        continuation.resumeWithException(RuntimeException(failureMessage))
    }

    override fun onReady(agent: Agent) {
        // The agent must be a DrmAgent, or this throws ClassCastException and the continuation is
        // never resumed.
        val readyAgent = agent as BaseAgent
        continuation.resume((readyAgent as DrmAgent).getGraphQLRepository())
    }

    companion object {
        @JvmField
        var failureMessage: String = StringDecodingLambda.decode("")
    }
}
