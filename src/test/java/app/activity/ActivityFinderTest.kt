package app.activity

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import app.status2.ActivityLifecycleTracker
import com.netflix.nfgsdk.internal.PlatformClientContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** ActivityFinder follows the activity tracker's current activity. */
@RunWith(RobolectricTestRunner::class)
class ActivityFinderTest {
    private val tracker = ActivityLifecycleTracker(PlatformClientContext(ApplicationProvider.getApplicationContext()))

    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun currentActivityThatMatchesIsFoundAtOnce() = runBlocking {
        val current = activity()
        tracker.onActivityResumed(current)
        assertSame(current, ActivityFinder(tracker).findActivity { true })
    }

    @Test
    fun otherwiseTheNextResumedActivityThatMatchesIsAwaited() = runBlocking {
        tracker.onActivityResumed(activity())
        val wanted = activity()
        val found = async(Dispatchers.Default) { ActivityFinder(tracker).findActivity { it === wanted } }
        while (tracker.resumeListeners.isEmpty() && found.isActive) delay(10)
        tracker.onActivityResumed(wanted)
        assertSame(wanted, found.await())
        assertTrue(tracker.resumeListeners.isEmpty())
    }
}
