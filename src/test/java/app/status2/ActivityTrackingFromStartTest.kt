package app.status2

import app.agent.lifecycle
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.service.NetflixPlatformProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 18 job 4 from the program's start: the platform's tracker follows the game's own activities. */
@RunWith(RobolectricTestRunner::class)
class ActivityTrackingFromStartTest {
    @Test
    fun theTrackerFollowsTheCurrentActivityAndTheForeground() {
        val startup = GameStart.startup()
        val game = GameStart.game(startup.get())
        val tracker = NetflixPlatformProvider.getNetflixPlatform()!!.services.lifecycle
        assertSame(game.get(), tracker.currentActivity)
        val heard = mutableListOf<String>()
        tracker.addListener(object : ForegroundListener {
            override fun onBackground() { heard += "background" }
            override fun onForeground() { heard += "foreground" }
        })

        startup.pause().stop()
        assertEquals(emptyList<String>(), heard) // the game is still shown
        game.pause().stop()
        assertFalse(tracker.hasStartedActivities())
        game.start().resume()

        assertEquals(listOf("background", "foreground"), heard)
        assertSame(game.get(), tracker.currentActivity)
    }
}
