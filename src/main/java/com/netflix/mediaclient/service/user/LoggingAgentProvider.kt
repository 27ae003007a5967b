/*
 * Looks up the AgentContract in the user agent's agent context on each call and throws if it is
 * missing.
 */
package com.netflix.mediaclient.service.user

import app.agent.AgentProvider
import app.agent2.AgentContract

internal class LoggingAgentProvider(private val userAgent: UserAgentImpl) : () -> AgentContract {
    override fun invoke(): AgentContract =
        (userAgent.agentContext as AgentProvider).getAgent(AgentContract::class.java)!! as AgentContract
}
