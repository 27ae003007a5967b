/*
 * A function object that fetches the DeviceAuthAgent from the user agent's agent context.
 */
package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import app.agent.AgentProvider

internal class DeviceAuthAgentProvider(private val userAgent: UserAgentImpl) : () -> DeviceAuthAgent {
    override fun invoke(): DeviceAuthAgent {
        // The lookup runs on every call, and it throws if the context is not an AgentProvider or
        // holds no agent.
        return (userAgent.agentContext as AgentProvider).getAgent(DeviceAuthAgent::class.java)!! as DeviceAuthAgent
    }
}
