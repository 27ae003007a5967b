/*
 * Resolves the DeviceAuthAgent on demand: each invoke casts the owner's container to AgentProvider
 * and asks it for the agent stored under agentKey with the DeviceAuthAgent class.
 */
package app.drm

import app.agent.AgentProvider
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent

class DeviceAuthAgentLookup(val owner: MslAgent) :
    () -> DeviceAuthAgent {

    companion object {
        @JvmField
        @Suppress("MayBeConstant")
        var paramMessage =
            XorStringDecoder.decodeString("")
        @JvmField
        @Suppress("MayBeConstant")
        var agentMessage =
            XorStringDecoder.decodeString("")
        @JvmField
        @Suppress("MayBeConstant")
        var agentKey =
            XorStringDecoder.decodeString("")
    }

    /**
     * Both casts are checked at runtime, so a container that is not an AgentProvider, or a null or
     * differently typed agent, makes this call throw.
     */
    override fun invoke(): DeviceAuthAgent =
        (owner.container as AgentProvider)
            .agent(agentKey, DeviceAuthAgent::class.java) as DeviceAuthAgent
}
