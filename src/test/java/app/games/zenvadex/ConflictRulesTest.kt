package app.games.zenvadex

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.alrenex.ButtonSize
import app.alrenex.ZenvaDexSync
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zenvadex.remote.RemoteSyncTask

/**
 * Cloud saves' conflict rules (jobs 6.2, 6.3, 6.5 at logic level, through the blob store's form of
 * ZenvaDexSync.launchRequest): while a local copy is kept aside next to a newer cloud copy, a write is refused with
 * CONFLICT and a read reports the conflict; keep remote ends it with the cloud's data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConflictRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val logger = ZenvaDexLogger(null)
    private val agent = Proxy.newProxyInstance(UserAgent::class.java.classLoader, arrayOf(UserAgent::class.java)) { _, m, _ ->
        when (m.name) {
            "getCurrentProfileGuid" -> "p1"
            "isUserLoggedIn" -> true
            else -> null
        }
    } as UserAgent
    private val sync = ZenvaDexSync(context, logger)
    private val store = ZenvaDexRepository(context, logger)

    init {
        keystore.FakeAndroidKeyStore.install()
        UserAgentCallback(RemoteSyncTask(sync, store, CoroutineScope(Dispatchers.IO))).onUserAgentAvailable(agent)
    }

    private fun <T : Any> request(kind: ButtonSize, data: String?, handler: ((T) -> Unit) -> Any): T {
        var answer: T? = null
        sync.launchRequest("p1", "slot", kind, data, handler { answer = it }, kind.name)
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return answer!!
    }

    private fun b64(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())

    @Test
    fun aKeptAsideCopyBlocksWritesUntilTheConflictIsResolved() {
        runBlocking {
            store.insertSlot(Slot("p1", "slot", b64("mine"), Slot.STATUS_CONFLICT_BACKUP, "v1", null, "1"))
            store.insertSlot(Slot("p1", "slot", b64("cloud"), Slot.STATUS_REMOTE, "v2", null, "2"))
        }
        val write = request<WriteBlobOutcome>(ButtonSize.WRITE, b64("new")) { done -> object : ProvisionTask { override fun handleResult(outcome: WriteBlobOutcome) = done(outcome) } }
        assertEquals(SignatureScheme.CONFLICT, write.status)
        val read = request<ReadBlobOutcome>(ButtonSize.READ, null) { done -> object : ButtonComposables { override fun handleResult(outcome: ReadBlobOutcome) = done(outcome) } }
        assertEquals(SignatureScheme.CONFLICT, read.status)

        val resolved = request<ResolveBlobOutcome>(ButtonSize.KEEP_REMOTE, null) { done -> object : ButtonVariant { override fun handleResult(outcome: ResolveBlobOutcome) = done(outcome) } }
        assertEquals(SignatureScheme.SUCCESS, resolved.status)
        val after = request<ReadBlobOutcome>(ButtonSize.READ, null) { done -> object : ButtonComposables { override fun handleResult(outcome: ReadBlobOutcome) = done(outcome) } }
        assertEquals(SignatureScheme.SUCCESS, after.status)
        assertEquals("cloud", String(after.container.blob!!))
        assertEquals(SignatureScheme.SUCCESS, request<WriteBlobOutcome>(ButtonSize.WRITE, b64("new")) { done -> object : ProvisionTask { override fun handleResult(outcome: WriteBlobOutcome) = done(outcome) } }.status)
    }
}
