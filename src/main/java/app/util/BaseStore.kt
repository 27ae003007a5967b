package app.util

import android.content.Context
import app.agent.AgentContainer
import app.agent.BaseAgent
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import com.netflix.nfgsdk.internal.storage.StoreRegistry
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The NGP store as a platform agent: its reads and writes run one at a time on its own thread,
 * in the order they were asked for. Made by the platform, it registers itself as the process's
 * store.
 */
abstract class BaseStore(platformClientContext: PlatformClientContext, agentContainer: AgentContainer) :
    BaseAgent(platformClientContext, emptyList<Any>()), NgpStoreApi, StoreContext {

    private val executor: Executor = Executors.newSingleThreadExecutor { r -> Thread(r, "ngp-store").apply { isDaemon = true } }

    init {
        attachAgent(agentContainer)
        StoreRegistry.register(this)
    }

    override fun getAgentName(): String = "obvira"

    override fun getStoreContext(): Context = appContext

    override fun getStoreExecutor(): Executor = executor

    override fun initialize() {
        completeInit(null)
    }
}
