package com.netflix.cl

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.context.DeviceLocale
import com.netflix.cl.model.context.Esn
import com.netflix.cl.model.context.UiLocale
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.event.discrete.game.mobile.AppTamperingDetected
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.model.game.mobile.AppTamperingType
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoggerTest {
    private class Sink : EventSender {
        val events = mutableListOf<Pair<JSONObject, Boolean>>()
        override fun sendEvent(event: JSONObject, priority: Boolean) {
            events += event to priority
        }
    }

    @org.junit.Before
    fun drainEarlierEvents() {
        Logger.setEventSender(Sink())
        Logger.setEventSender(null)
        Logger.reset()
    }

    @After
    fun tearDown() {
        Logger.setEventSender(null)
        Logger.reset()
    }

    @Test
    fun eventsWaitForSenderThenCarryContexts() {
        Logger.logEvent(AppTamperingDetected(AppTamperingType.rooting, "{}", 7L))
        val sink = Sink()
        Logger.setEventSender(sink)
        assertEquals(1, sink.events.size)
        assertEquals(0, Logger.getPendingEventCount())

        val esnId = Logger.addContext(Esn("esn-1"))
        Logger.logPriorityEvent(
            ErrorOccurred(null, ErrorType.drm, ErrorDetails("1", "bad", false, null, emptyArray()), 9L), "tag"
        )
        val (json, priority) = sink.events[1]
        assertTrue(priority)
        assertEquals("ErrorOccurred", json.getJSONArray("type").getString(json.getJSONArray("type").length() - 1))
        assertEquals("drm", json.getString("errorType"))
        assertEquals("bad", json.getJSONObject("errorDetails").getString("errorMessage"))
        assertEquals("esn-1", json.getJSONArray("contexts").getJSONObject(0).getString("esn"))

        assertTrue(Logger.removeContext(esnId))
        assertFalse(Logger.removeContext(esnId))
        Logger.logEvent(AppTamperingDetected(AppTamperingType.emulator, "{}", 9L))
        assertFalse(sink.events[2].first.has("contexts"))
    }

    @Test
    fun contextsAreKeptUntilRemovedAndResetDropsThem() {
        Logger.addContext(UiLocale("fr"))
        Logger.addContext(DeviceLocale("de"))
        assertEquals(2, Logger.getActiveContexts().size)
        ExtLogger.reinitForVppa()
        assertTrue(Logger.getActiveContexts().isEmpty())
    }
}
