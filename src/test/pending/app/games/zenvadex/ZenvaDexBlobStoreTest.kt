package app.games.zenvadex

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.netflix.games.NetflixGames
import com.netflix.games.NetflixResult
import com.netflix.games.storage.blobs.BlobContainer
import com.netflix.games.storage.blobs.ConflictResolution
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * Cloud saves through the blob-store API that NetflixGames hands out (jobs 6.1-6.5), with a signed-in user.
 * Waits in src/test/pending until the start set is in the build (see README there).
 */
@RunWith(RobolectricTestRunner::class)
class ZenvaDexBlobStoreTest {
    private val games = com.bradeno.civvi.GameStart.sdk()
    private val api = games.blobStoreApi

    private fun <T> await(call: (com.netflix.games.Callback<T>) -> Unit): NetflixResult<T> {
        val done = CountDownLatch(1)
        var answer: NetflixResult<T>? = null
        call { answer = it; done.countDown() }
        while (!done.await(20, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle()
        return answer!!
    }

    @Test
    fun writtenSlotIsListedReadBackAndDeleted() {
        assertNull(await { api.writePlayerBlob("slot1", BlobContainer("save".toByteArray()), it) }.error)
        assertEquals(listOf("slot1"), await<List<String>> { api.getPlayerBlobs(it) }.data)
        assertArrayEquals("save".toByteArray(), await { api.readPlayerBlob("slot1", it) }.data!!.container.blob)
        assertNull(await { api.deletePlayerBlob("slot1", it) }.error)
        assertEquals(SignatureScheme.EMPTY.code, await { api.readPlayerBlob("slot1", it) }.error!!.code)
    }

    @Test
    fun emptyBlobIsRefusedWithMissingBlobData() {
        val result = await { api.writePlayerBlob("slot2", BlobContainer(null), it) }
        assertEquals(SignatureScheme.MISSING_BLOB_DATA.code, result.error!!.code)
    }

    @Test
    fun resolvingWithoutConflictSucceeds() {
        assertNull(await { api.writePlayerBlob("slot3", BlobContainer("a".toByteArray()), it) }.error)
        assertNull(await<Unit> { api.resolveConflict("slot3", ConflictResolution.KEEP_LOCAL, it) }.error)
    }
}
