/*
 * Returns the DrmAgent from the user agent's agent context on every invocation and throws if it is
 * absent.
 */
package com.netflix.mediaclient.service.user

import app.agent.AgentProvider
import app.drm.DrmAgent

internal class MslAgentProvider(private val userAgent: UserAgentImpl) : () -> DrmAgent {
    override fun invoke(): DrmAgent {
        return (userAgent.agentContext as AgentProvider).getAgent(DrmAgent::class.java)!! as DrmAgent
    }
}
