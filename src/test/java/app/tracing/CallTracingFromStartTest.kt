package app.tracing

import app.agent2.Agent2
import app.constants.UserData
import app.di.ComponentRegistry
import app.queries.GraphQlRequest
import app.request.TransportStart
import app.stats.StatsScope
import backend.BackendServer
import com.apollographql.apollo3.api.Optional
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.service.NetflixPlatformProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import logging.LoggingAgentImpl
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the program's start: the start's AppInitializer holds the call
 * tracker, so a GraphQL query through the platform's repository is traced and its trace reaches
 * the backend stand-in's client-logging endpoint as a DataPerformanceTraceReported.
 */
@RunWith(RobolectricTestRunner::class)
class CallTracingFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    private val query = GraphQlRequest(UserData(Optional.Absent))

    /** The call traces of [query]'s operation the client-logging endpoint received. */
    private fun traces() = BackendServer.shared().store.values("clientLogs").count {
        val text = it.toString()
        text.contains("DataPerformanceTraceReported") && text.contains(query.name())
    }

    /** Sends what the logging agent holds. */
    private fun flush() {
        val agent = NetflixPlatformProvider.getNetflixPlatform()!!.agentRegistry.getAgent(Agent2::class.java)
        (agent as LoggingAgentImpl).flush()
    }

    @Test
    fun aGraphQlQueryFromTheStartIsTracedAndItsTraceReachesTheBackend() {
        val repository = TransportStart.agents().graphQlRepository!!
        GameStart.awaitAgents()
        assertNotNull(ComponentRegistry.component?.metrics)
        // the start's own device-settings fetch is traced too: its report goes out first
        flush()
        Thread.sleep(1_000)
        val before = traces()

        TransportStart.await(GlobalScope.async(Dispatchers.IO) {
            runCatching { repository.query(query, StatsScope.DEFAULT, null, false, null) }
        })
        flush()
        GameStart.until { traces() > before }

        assertTrue(traces() > before)
    }
}
