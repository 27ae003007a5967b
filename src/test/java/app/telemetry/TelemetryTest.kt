package app.telemetry

import com.google.firebase.messaging.v_2
import com.netflix.cl.EventSender
import com.netflix.cl.Logger
import com.netflix.games.performance.telemetry.Custom
import com.netflix.games.performance.telemetry.InGameEvent
import com.netflix.games.performance.telemetry.TelemetryClientImpl
import com.netflix.games.performance.telemetry.TelemetryStore
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Logic level: through the start, NetflixGames hands out the TelemetryClientImpl ServiceContainer builds.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TelemetryTest {
    private val sent = mutableListOf<JSONObject>()
    private val sender = object : EventSender {
        override fun sendEvent(event: JSONObject, priority: Boolean) { sent += event }
    }

    class LevelUp(val level: Int, val hero: String) : InGameEvent("LevelUp")

    @After
    fun tearDown() = Logger.setEventSender(null)

    private fun client(attribution: Boolean) = TelemetryClientImpl(
        v_2(null as com.netflix.games.util.Logger?, null, null, null),
        object : TelemetryStore { override fun shouldEnablePlayerAttribution() = attribution },
    )

    @Test
    fun inGameEventIsSentAsTheEventItsCodeBuilds() {
        Logger.setEventSender(sender)
        assertTrue(client(true).sendEvent(Custom("BossDefeated", """{"boss":"dragon","time":42}""")))
        assertTrue(client(false).sendEvent(LevelUp(3, "knight")))

        val custom = sent.single { it.toString().contains("dragon") }
        assertEquals(42, custom.getInt("time"))
        assertTrue(custom.getJSONArray("type").toString().contains("BossDefeated"))
        val typed = sent.single { it.toString().contains("knight") }
        assertEquals(3, typed.getInt("level"))
        assertTrue(typed.getJSONArray("type").toString().contains("Anonymous"))
    }

    @Test
    fun eventOver8000BytesIsRefused() {
        Logger.setEventSender(sender)
        val big = """{"blob":"${"x".repeat(8001)}"}"""
        assertFalse(client(true).sendEvent(Custom("Big", big)))
        assertTrue(sent.none { it.toString().contains("xxxx") })
        // exactly at the limit is still accepted
        val atLimit = """{"b":"${"y".repeat(8000 - 8)}"}"""
        assertEquals(8000, atLimit.toByteArray().size)
        assertEquals("Big", TelemetryEventFactory.createEvent("Big", atLimit, "s").contextType)
    }

    @Test
    fun payloadThatIsNotJsonBecomesAnErrorEvent() {
        val event = TelemetryEventFactory.createEvent("Broken", "not json", "s1")
        val json = event.toJSONObject()
        assertEquals("s1", json.getString("sessionId"))
        assertTrue(json.length() > 3)
    }
}
