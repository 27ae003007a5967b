package app.games.zenvadex

import com.bradeno.civvi.GameStart
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.storage.blobs.BlobContainer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Cloud saves through the blob-store API NetflixGames hands out, from the program's start (GameStart), before any
 * user is signed in: listing and writing answer NO_PROFILE (the blob store's task has no user agent yet); an empty
 * blob is refused the same way, since the profile is checked first.
 */
@RunWith(RobolectricTestRunner::class)
class BlobStoreFromStartTest {
    private fun <T> await(call: (Callback<T>) -> Unit): NetflixResult<T> {
        var answer: NetflixResult<T>? = null
        call { answer = it }
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            GameStart.idle()
            Thread.sleep(10)
        }
        return answer!!
    }

    @Test
    fun withNobodySignedInRequestsAnswerNoProfile() {
        val api = GameStart.sdk().blobStoreApi
        assertEquals(SignatureScheme.NO_PROFILE.code, await<List<String>> { api.getPlayerBlobs(it) }.error!!.code)
        assertEquals(SignatureScheme.NO_PROFILE.code, await { api.writePlayerBlob("slot1", BlobContainer("save".toByteArray()), it) }.error!!.code)
        assertEquals(SignatureScheme.NO_PROFILE.code, await { api.writePlayerBlob("slot1", BlobContainer(null), it) }.error!!.code)
    }
}
