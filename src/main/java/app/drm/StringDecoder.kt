package app.drm

import app.agent2.AgentContract

/**
 * The MSL agent's hidden-string decoder (hands its input back unchanged) and, as a function,
 * the agent's lookup of the client-logging agent.
 */
class StringDecoder(val owner: MslAgent) : () -> AgentContract? {

    override fun invoke(): AgentContract? =
        owner.getAgentProvider().getAgent(AgentContract::class.java) as AgentContract?

    companion object {
        @JvmStatic
        fun decode(value: String): String = value
    }
}
