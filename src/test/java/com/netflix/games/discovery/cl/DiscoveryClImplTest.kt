package com.netflix.games.discovery.cl

import com.netflix.cl.EventSender
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tracking.TrackingEvent

/** The discovery CL events that DiscoveryClImpl logs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DiscoveryClImplTest {
    private val events = mutableListOf<JSONObject>()
    private val tile = TrackingEvent(7, "token", "section-1", 2, 0, 1, null)

    @Before
    fun setUp() {
        Logger.reset()
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) { events += event }
        })
        events.clear() // events other tests left pending are handed over first
    }

    @After
    fun tearDown() {
        Logger.setEventSender(null)
        Logger.reset()
    }

    private fun type(e: JSONObject) = e.getJSONArray("type").let { it.getString(it.length() - 1) }

    @Test
    fun logsPresentedSelectionSharedMetadataAndErrorEvents() {
        val cl = DiscoveryClImpl()
        cl.logPresented(tile)
        cl.logBoxArtSelection(tile)
        cl.logSelection(AppView.nmLanding, CommandValue.LearnMoreCommand)
        cl.logSharedMetadata("shared", tile)
        cl.logError("page", RuntimeException("offline"))

        assertEquals(
            listOf("Presented", "Selected", "Selected", "CrossPlatformSharedMetadata", "ErrorOccurred"),
            events.map(::type),
        )
        assertEquals("boxArt", events[0].getString("view"))
        assertEquals("SelectCommand", events[1].getString("command"))
        assertEquals("nmLanding", events[2].getString("view"))
        assertEquals("network", events[4].getString("errorType"))
        assertEquals("offline", events[4].getJSONObject("errorDetails").getString("errorMessage"))
    }

    @Test
    fun aTileIsPresentedOnceUntilPresentedItemsAreCleared() {
        val cl = DiscoveryClImpl()
        cl.logPresented(tile)
        cl.logPresented(TrackingEvent(7, "token", "section-1", 2, 0, 1, null))
        assertEquals(1, events.size)
        cl.logPresented(TrackingEvent(8, "token", "section-1", 3, 0, 1, null))
        assertEquals(2, events.size)
        cl.clearPresented()
        cl.logPresented(tile)
        assertEquals(3, events.size)
    }
}
