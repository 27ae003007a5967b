package app.games.zenvadex

import android.content.Context
import android.net.ConnectivityManager
import backend.BackendServer
import backend.CloudSaveOperations
import com.bradeno.civvi.GameStart
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.storage.blobs.BlobContainer
import com.netflix.games.storage.blobs.BlobStoreApi
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import app.alrenex.ButtonSize
import app.alrenex.ZenvaDexSync
import app.prirorex.ZenvaDexLogger
import com.netflix.cl.Logger
import com.netflix.cl.EventSender
import com.netflix.games.storage.blobs.ConflictResolution
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import zenvadex.sync.NetworkSyncCallback

/**
 * Cloud saves from the program's start: the player signs in through the backend stand-in
 * (GameStart.signIn) and the game calls the blob-store API NetflixGames hands out; the stand-in keeps each
 * profile's slots with their versions (backend.CloudSaveOperations).
 */
@RunWith(RobolectricTestRunner::class)
class CloudSavesFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
            keystore.FakeAndroidKeyStore.install()
        }
    }

    private val backend = BackendServer.shared()

    private fun online(connected: Boolean) = GameStart.online(connected)

    /** Signs [login] in and answers the blob store the game gets, with its profile's guid. */
    private fun signedIn(login: String): Pair<BlobStoreApi, String> {
        online(true)
        val profile = GameStart.signIn(backend, login, "pw")!!
        return GameStart.sdk().blobStoreApi to profile.profileGuid
    }

    private fun <T> await(call: (Callback<T>) -> Unit): NetflixResult<T> {
        var answer: NetflixResult<T>? = null
        call { answer = it }
        GameStart.until { answer != null }
        return answer!!
    }

    private fun b64(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())

    /** Another device of the profile saves [text] in [slot] (the stand-in raises the slot's version). */
    private fun otherDevice(guid: String, slot: String, text: String) = CloudSaveOperations.put(backend, guid, slot, b64(text))

    private fun read(api: BlobStoreApi, slot: String) = await { api.readPlayerBlob(slot, it) }

    private fun write(api: BlobStoreApi, slot: String, text: String) = await { api.writePlayerBlob(slot, BlobContainer(text.toByteArray()), it) }

    @After
    fun events() {
        Logger.setEventSender(null)
        Logger.reset()
    }

    private fun cloud(guid: String, slot: String): String? =
        CloudSaveOperations.slot(backend.store, guid, slot)?.get("data")?.let { String(Base64.getDecoder().decode(it.toString())) }

    @Test
    fun aWriteIsKeptAndUploadedAndAnEmptyBlobIsRefused() {
        val (api, guid) = signedIn("write@example.com")
        assertNull(await { api.writePlayerBlob("slot1", BlobContainer("level 3".toByteArray()), it) }.error)
        assertEquals("level 3", cloud(guid, "slot1"))
        assertEquals(SignatureScheme.MISSING_BLOB_DATA.code, await { api.writePlayerBlob("slot1", BlobContainer(null), it) }.error!!.code)
    }

    @Test
    fun theListHoldsTheCloudsSlotsAndTheLocalOnes() {
        val (api, guid) = signedIn("list@example.com")
        otherDevice(guid, "fromTablet", "t")
        online(false)
        write(api, "offline1", "o")
        online(true)
        assertEquals(listOf("fromTablet", "offline1"), await<List<String>> { api.getPlayerBlobs(it) }.data!!.sorted())
    }

    @Test
    fun aReadAnswersTheWriteOrTheCloudsCopyAndReportsAConflict() {
        val (api, guid) = signedIn("read@example.com")
        write(api, "slot1", "mine")
        assertEquals("mine", String(read(api, "slot1").data!!.container.blob!!))
        otherDevice(guid, "cloudOnly", "from the cloud")
        assertEquals("from the cloud", String(read(api, "cloudOnly").data!!.container.blob!!))

        otherDevice(guid, "slot1", "theirs")
        val conflict = write(api, "slot1", "mine again").data!!.conflict!!
        assertEquals("theirs", String(conflict.remote.blob!!))
        assertEquals("mine again", String(conflict.local.blob!!))
        assertEquals("theirs", cloud(guid, "slot1"))
        assertNotNull(read(api, "slot1").data!!.conflict)
    }

    @Test
    fun aDeleteRemovesTheSlotOnBothSides() {
        val (api, guid) = signedIn("delete@example.com")
        write(api, "slot1", "x")
        assertNull(await { api.deletePlayerBlob("slot1", it) }.error)
        assertNull(cloud(guid, "slot1"))
        assertEquals(SignatureScheme.EMPTY.code, read(api, "slot1").error!!.code)
        assertEquals(emptyList<String>(), await<List<String>> { api.getPlayerBlobs(it) }.data)
    }

    @Test
    fun keepLocalUploadsTheLocalCopyAndKeepRemoteTakesTheClouds() {
        val (api, guid) = signedIn("resolve@example.com")
        for (slot in listOf("a", "b")) {
            write(api, slot, "mine")
            otherDevice(guid, slot, "theirs")
            assertNotNull(write(api, slot, "mine 2").data!!.conflict)
        }
        assertNull(await { api.resolveConflict("a", ConflictResolution.KEEP_LOCAL, it) }.error)
        assertNull(await { api.resolveConflict("b", ConflictResolution.KEEP_REMOTE, it) }.error)
        assertEquals("mine 2", cloud(guid, "a"))
        assertEquals("mine 2", String(read(api, "a").data!!.container.blob!!))
        assertEquals("theirs", cloud(guid, "b"))
        assertEquals("theirs", String(read(api, "b").data!!.container.blob!!))
    }

    @Test
    fun aWriteMadeOfflineIsUploadedWhenTheNetworkComesBack() {
        val (api, guid) = signedIn("resync@example.com")
        online(false)
        assertNull(write(api, "slot1", "on the train").error)
        assertNull(cloud(guid, "slot1"))

        online(true)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2))
        val connectivity = GameStart.application().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.filterIsInstance<NetworkSyncCallback>().forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        GameStart.until { cloud(guid, "slot1") != null }
        assertEquals("on the train", cloud(guid, "slot1"))
    }

    @Test
    fun requestsQueuedByAnEarlierRunAreCarriedOutAtTheSignIn() {
        online(true)
        GameStart.awaitAgents()
        val guid = "guid-queue@example.com"
        val earlierRun = ZenvaDexSync(GameStart.application(), ZenvaDexLogger(null))
        runBlocking { ZenvaDexSync.submitRequest(guid, ButtonSize.WRITE, "queued", earlierRun, "key1", b64("kept"), null) }
        assertNull(cloud(guid, "queued"))

        signedIn("queue@example.com")
        GameStart.until { cloud(guid, "queued") != null }
        assertEquals("kept", cloud(guid, "queued"))
    }

    @Test
    fun aWriteSendsItsClientLoggingEvents() {
        val (api, _) = signedIn("events@example.com")
        val events = mutableListOf<JSONObject>()
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) { synchronized(events) { events += event } }
        })
        write(api, "slot1", "x")
        val writes = synchronized(events) { events.filter { it.optString("writeType") == "saveSlot" && it.optString("key") == "slot1" } }
        assertEquals(listOf("sent", "received"), writes.map { it.getString("status") })
    }
}
