package agent

import com.netflix.nfgsdk.internal.PlatformClientContext

/** The platform's agent registry as the SDK screens reach it: the running platform's client context. */
object AgentRegistry {
    @JvmStatic
    fun getPlatformClientContext(): PlatformClientContext? = app.agent.AgentRegistry.getPlatformClientContext()
}
