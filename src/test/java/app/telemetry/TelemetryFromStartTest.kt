package app.telemetry

import backend.BackendServer
import com.bradeno.civvi.GameStart
import com.netflix.games.performance.telemetry.Custom
import com.netflix.mediaclient.service.NetflixPlatformProvider
import logging.LoggingAgent
import logging.LoggingAgentImpl
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the program's start: an in-game event the game gives the telemetry client
 * NetflixGames hands out becomes a client-logging event that the logging agent uploads to the
 * backend stand-in; an event over 8000 bytes is refused and never sent.
 */
@RunWith(RobolectricTestRunner::class)
class TelemetryFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    private fun uploaded(text: String): Boolean {
        (NetflixPlatformProvider.getNetflixPlatform()!!.agentRegistry.getAgent(LoggingAgent::class.java) as LoggingAgentImpl).flush()
        val store = BackendServer.shared().store
        GameStart.until { store.values("clientLogs").any { it.toString().contains(text) } }
        return store.values("clientLogs").any { it.toString().contains(text) }
    }

    @Test
    fun inGameEventReachesTheClientLoggingEndpointAndOversizeIsRefused() {
        GameStart.awaitAgents()
        val telemetry = GameStart.sdk().telemetryApi
        assertTrue(telemetry.sendEvent(Custom("WonderBuilt", """{"wonder":"pyramids-from-start"}""")))
        assertFalse(telemetry.sendEvent(Custom("Huge", """{"blob":"oversize-${"z".repeat(8001)}"}""")))

        assertTrue(uploaded("pyramids-from-start"))
        assertFalse(BackendServer.shared().store.values("clientLogs").any { it.toString().contains("oversize-") })
    }

    /** Data that is not JSON goes as the first commit's factory makes it: its parse error under the event's name, not the data. */
    @Test
    fun dataThatIsNotJsonIsSentAsItsParseError() {
        GameStart.awaitAgents()
        assertTrue(GameStart.sdk().telemetryApi.sendEvent(Custom("Odd", "plain words")))

        assertTrue(uploaded("Odd" + runCatching { JSONObject("plain words") }.exceptionOrNull()!!.message))
        assertFalse(BackendServer.shared().store.values("clientLogs").any { it.toString().contains("plain words") })
    }
}
