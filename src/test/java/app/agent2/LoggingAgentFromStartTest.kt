package app.agent2

import backend.BackendServer
import backend.TransportOperations
import com.netflix.games.NetflixGames
import com.bradeno.civvi.GameStart
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.GameplayStart
import com.netflix.mediaclient.service.NetflixPlatformProvider
import logging.LoggingAgent
import logging.LoggingAgentImpl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the program's start: the platform the Application starts runs Agent2 as its
 * logging agent; the events the Logger is given are batched on disk and uploaded over MSL to the
 * backend stand-in's client-logging endpoint.
 */
@RunWith(RobolectricTestRunner::class)
class LoggingAgentFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    private fun agent(): Agent2 {
        GameStart.awaitAgents()
        return NetflixPlatformProvider.getNetflixPlatform()!!.agentRegistry.getAgent(LoggingAgent::class.java) as Agent2
    }

    /** Whether the stand-in's client-logging endpoint kept an event naming [guid]. */
    private fun received(guid: String): Boolean {
        GameStart.until { BackendServer.shared().store.values("clientLogs").any { it.toString().contains(guid) } }
        return BackendServer.shared().store.values("clientLogs").any { it.toString().contains(guid) }
    }

    @Test
    fun aPriorityEventReachesTheClientLoggingEndpoint() {
        val agent = agent()
        assertTrue(agent.isReady)
        assertSame(agent.controller, Logger.getEventSender())

        Logger.logPriorityEvent(GameplayStart("gameplay-from-start"), "gameplay")
        assertTrue(received("gameplay-from-start"))
    }

    @Test
    fun signOutFlushSendsTheEventsGatheredSoFar() {
        val agent = agent()
        Logger.logEvent(GameplayStart("gathered-before-sign-out"))
        (agent as LoggingAgentImpl).flush()
        assertTrue(received("gathered-before-sign-out"))
    }

    @Test
    fun aBatchTheEndpointRefusedIsKeptAndSentByTheNextStart() {
        val backend = BackendServer.shared()
        val before = agent()
        val attempts = backend.received.count { it.path == TransportOperations.LOGGING_PATH }
        backend.refuseAt(TransportOperations.LOGGING_PATH, 2003, "offline", 1)
        Logger.logPriorityEvent(GameplayStart("kept-across-restart"), "gameplay")
        GameStart.until { backend.received.count { it.path == TransportOperations.LOGGING_PATH } > attempts }
        GameStart.until { false } // the refused upload ends
        assertFalse(backend.store.values("clientLogs").any { it.toString().contains("kept-across-restart") })
        assertFalse(before.controller.cache.entries.isEmpty())

        // the process ends (the agent's threads with it) and the program starts again
        before.scheduler.shutdownNow()
        NetflixGames::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        GameStart.application()
        // the new logging agent sends what is on disk in its start task, 30 s after it started
        repeat(4) { if (!received("kept-across-restart")) GameStart.until { false } }
        assertTrue(received("kept-across-restart"))
    }
}
