/*
 * Resolves the ConfigStore from the owner's container on each call, looking it up by class alone,
 * unlike the lookups that also pass an agentKey.
 */
package app.drm

import app.agent.AgentProvider
import app.gamepad.ConfigStore

class ServiceAgentLookup(val owner: MslAgent) : () -> ConfigStore {

    companion object {
        @JvmField
        @Suppress("MayBeConstant")
        var agentMessage = XorStringDecoder.decodeString("")
    }

    override fun invoke(): ConfigStore =
        (owner.getContainer() as AgentProvider).getAgent(ConfigStore::class.java) as ConfigStore
}
