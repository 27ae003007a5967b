package app.agent2

import com.bradeno.civvi.GameStart
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.GameplayStart
import com.netflix.mediaclient.service.NetflixPlatformProvider
import logging.LoggingAgent
import logging.LoggingAgentImpl
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.TimeUnit

// From the program's start: the platform the Application starts runs Agent2 as its logging agent.
@RunWith(RobolectricTestRunner::class)
class LoggingAgentFromStartTest {

    private fun agent(): Agent2 {
        GameStart.awaitAgents()
        return NetflixPlatformProvider.getNetflixPlatform()!!.agentRegistry.getAgent(LoggingAgent::class.java) as Agent2
    }

    private fun stored(agent: Agent2, guid: String): Boolean {
        agent.scheduler.submit {}.get(5, TimeUnit.SECONDS)
        return synchronized(agent.controller.cache) {
            agent.controller.cache.entries.values.any { entry ->
                val e = entry as app.diskcache.FileCacheEntry
                File(agent.controller.cache.resolveFile(e.key, e.fileName).path).readText().contains(guid)
            }
        }
    }

    @Test
    fun theLoggingAgentStartsWithThePlatformAndStoresThePriorityEventsItIsSent() {
        val agent = agent()
        assertTrue(agent.isReady)
        assertSame(agent.controller, Logger.getEventSender())

        Logger.logPriorityEvent(GameplayStart("gameplay-from-start"), "gameplay")
        assertTrue(stored(agent, "gameplay-from-start"))
    }

    @Test
    fun flushingOnSignOutStoresTheEventsGatheredSoFar() {
        val agent = agent()
        Logger.logEvent(GameplayStart("gathered-before-sign-out"))
        (agent as LoggingAgentImpl).flush()
        assertTrue(stored(agent, "gathered-before-sign-out"))
    }
}
