/*
 * Resolves the UserAgent on demand by asking the owner's container, cast to AgentProvider, for the
 * agent stored under agentKey with the UserAgent class.
 */
package app.drm

import app.agent.AgentProvider
import com.netflix.mediaclient.service.user.UserAgent

class UserAgentLookup(val owner: MslAgent) : () -> UserAgent {

    companion object {
        @JvmField
        @Suppress("MayBeConstant")
        var agentMessage =
            XorStringDecoder.decodeString("")
        @JvmField
        @Suppress("MayBeConstant")
        var paramMessage = XorStringDecoder.decodeString("")
        @JvmField
        @Suppress("MayBeConstant")
        var agentKey =
            XorStringDecoder.decodeString("")
    }

    /**
     * Throws a cast error if the container is not an AgentProvider or the returned agent is null
     * or another type.
     */
    override fun invoke(): UserAgent =
        (owner.container as AgentProvider).agent(agentKey, UserAgent::class.java) as UserAgent
}
