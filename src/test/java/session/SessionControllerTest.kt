package session

import com.netflix.mediaclient.ui.NetflixActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The session hub: the SDK's session runs from the first SDK screen's start to the last one's stop. */
@RunWith(RobolectricTestRunner::class)
class SessionControllerTest {
    class Screen : NetflixActivity()

    @Test
    fun theSessionStartsOnceAndStopsWhenTheLastScreenStops() {
        var starts = 0
        var stops = 0
        val hub = SessionController(SessionSettings(), { starts++ }, { stops++ })
        val first = Robolectric.buildActivity(Screen::class.java).get()
        val second = Robolectric.buildActivity(Screen::class.java).get()

        hub.onActivityStarted(first)
        hub.onActivityStarted(second)
        hub.onActivityStopped(first)
        assertEquals(1, starts)
        assertEquals(0, stops)
        assertTrue(hub.inSession)

        hub.onActivityStopped(second)
        assertEquals(1, stops)
        assertFalse(hub.inSession)

        hub.onActivityStarted(first)
        assertEquals(2, starts)
    }
}
