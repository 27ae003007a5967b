/*
 * Listens to the DRM agent for a GraphQlAgent, replaying its parked MSL requests on ready and
 * discarding them on failure.
 */
package app.request

import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.AgentReadyListener

class PendingRequestReplayer(@JvmField val agent: GraphQlAgent) : AgentReadyListener {

    // Sends the requests that were parked while the DRM agent was not ready.
    override fun onReady(agent: Agent) {
        val graphQlAgent = this.agent
        for (request in graphQlAgent.pendingRequests) {
            graphQlAgent.enqueue(request)
        }
    }

    /**
     * Clears the list under its own lock; discarded requests are not sent.
     */
    override fun onFailed() {
        val graphQlAgent = this.agent
        synchronized(graphQlAgent.pendingRequests) {
            graphQlAgent.pendingRequests.clear()
        }
    }

    companion object {
        /**
         * Companion initialisers run in textual order, so decodeKey is set before the two messages
         * below are decoded.
         */
        init {
            ManagedAgent.decodeKey = 3065
        }

        @JvmField
        var failMessage: String = ManagedAgent.decodeString("")

        @JvmField
        var readyMessage: String = ManagedAgent.decodeString("")
    }
}
