package app.status2

import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.service.NetflixPlatformProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The platform's activity tracker follows the running program's activities. */
@RunWith(RobolectricTestRunner::class)
class ActivityTrackingFromStartTest {
    @Test
    fun theTrackerFollowsTheCurrentActivityAndWhetherAnyIsStarted() {
        GameStart.restart()
        val tracker = NetflixPlatformProvider.getNetflixPlatform()!!.agentRegistry.statusReporter as ActivityLifecycleTracker
        val startup = GameStart.startup()
        assertSame(startup.get(), tracker.currentActivity)
        assertTrue(tracker.hasStartedActivities())

        val game = GameStart.game(startup.get())
        startup.pause().stop()
        assertSame(game.get(), tracker.currentActivity)
        assertTrue(tracker.hasStartedActivities())

        game.pause().stop()
        assertFalse(tracker.hasStartedActivities())
        game.start().resume()
        assertSame(game.get(), tracker.currentActivity)
        assertTrue(tracker.hasStartedActivities())
    }
}
