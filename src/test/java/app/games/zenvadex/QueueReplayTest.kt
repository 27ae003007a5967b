package app.games.zenvadex

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.alrenex.ButtonSize
import app.alrenex.SyncStateListener
import app.alrenex.ZenvaDexSync
import app.alrenex.t
import app.prirorex.ZenvaDexLogger
import app.zenvadex.ZenvaDexRepository
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import java.lang.reflect.Proxy
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zenvadex.remote.RemoteSyncTask

/**
 * Cloud saves, jobs 6.6 / 6.7 at logic level (the program's start can't sign a user in yet): requests queued by
 * one run of the app are carried out when the next run's user agent becomes ready (UserAgentCallback starts the
 * queue replay), and the user agent gets the listener that replays the queue when a profile comes back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QueueReplayTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val logger = ZenvaDexLogger(null)
    private val listeners = mutableListOf<Any?>()
    private val agent = Proxy.newProxyInstance(UserAgent::class.java.classLoader, arrayOf(UserAgent::class.java)) { _, m, args ->
        when (m.name) {
            "getCurrentProfileGuid" -> "p1"
            "isUserLoggedIn" -> true
            "addListener" -> listeners.add(args[0]).let { null }
            else -> null
        }
    } as UserAgent

    init { keystore.FakeAndroidKeyStore.install() }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun requestsQueuedBeforeARestartAreCarriedOutWhenTheUserAgentIsReady() {
        val blob = Base64.getEncoder().encodeToString("save".toByteArray())
        val earlierRun = ZenvaDexSync(context, logger)
        runBlocking {
            ZenvaDexSync.submitRequest("p1", ButtonSize.WRITE, "slot1", earlierRun, "key1", blob, null)
            ZenvaDexSync.submitRequest("p1", ButtonSize.WRITE, "slot2", earlierRun, "key2", blob, null)
        }

        val sync = ZenvaDexSync(context, logger)
        val store = ZenvaDexRepository(context, logger)
        UserAgentCallback(RemoteSyncTask(sync, store, CoroutineScope(Dispatchers.IO))).onUserAgentAvailable(agent)

        val written = { slot: String -> runBlocking { store.findSlotVersion("p1", slot, Slot.STATUS_PENDING) } }
        waitFor { written("slot1").isNotEmpty() && written("slot2").isNotEmpty() }
        assertEquals(blob, written("slot1").single().data)
        assertEquals(blob, written("slot2").single().data)
        assertEquals(0, runBlocking { sync.requestQueue.t() })
        assertTrue(listeners.single() is SyncStateListener)
        assertSame(agent, sync.zenvaDexRepository.userAgent)
    }
}
