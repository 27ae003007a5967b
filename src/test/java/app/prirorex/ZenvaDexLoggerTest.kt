package app.prirorex

import app.prirorex.ZenvaDexEvents.logConflict
import app.prirorex.ZenvaDexEvents.logRead
import app.prirorex.ZenvaDexEvents.logWrite
import com.netflix.cl.EventSender
import com.netflix.cl.Logger
import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.games.storage.blobs.ConflictResolution
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** At logic level: the cloud-save CL events and what they carry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ZenvaDexLoggerTest {
    private val events = mutableListOf<JSONObject>()

    @After
    fun tearDown() {
        Logger.setEventSender(null)
        Logger.reset()
    }

    @Test
    fun requestsAndReceivedBlobsAreLogged() {
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) { events += event }
        })
        val logger = ZenvaDexLogger(null)
        logger.logRead(CloudSaveReadType.getIds)
        logger.logWrite(CloudSaveWriteType.deleteSlot, "slot1", null)
        logger.logConflict(ConflictResolution.KEEP_REMOTE, "slot1")
        logger.logRead(CloudSaveReadType.readId, "slot1", "cloud", "store", "aGVsbG8=")

        assertEquals(listOf("sent", "sent", "sent", "received"), events.map { it.getString("status") })
        assertEquals("getIds", events[0].getString("readType"))
        assertFalse(events[0].has("key"))
        assertEquals("deleteSlot", events[1].getString("writeType"))
        assertEquals("resolveSlotRemote", events[2].getString("writeType"))
        assertEquals("slot1", events[3].getString("key"))
        assertEquals(8, events[3].getInt("encodedSize"))
        assertEquals(5, events[3].getInt("decodedSize"))
    }
}
