package app.games.zenvadex

import com.netflix.games.NetflixResult
import com.netflix.games.storage.blobs.Base64BlobContainer
import com.netflix.games.storage.blobs.Conflict
import com.netflix.games.storage.blobs.DeletePlayerBlobResult
import com.netflix.games.storage.blobs.ReadPlayerBlobResult
import com.netflix.games.storage.blobs.WritePlayerBlobResult
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules by which a cloud-save outcome becomes the game's result: a conflict is data, not an error. */
class ResultHandlersTest {
    private val conflict = Conflict(Base64BlobContainer("2026-01-02T00:00:00Z", "cmVtb3Rl"), Base64BlobContainer("2026-01-01T00:00:00Z", "bG9jYWw="))

    @Test
    fun readHandsBackBlobAndConflict() {
        var got: NetflixResult<ReadPlayerBlobResult>? = null
        val container = Base64BlobContainer("2026-01-05T00:00:00Z", "aGk=")
        ReadBlobResultHandler { got = it }.handleResult(ReadBlobOutcome(container, SignatureScheme.SUCCESS))
        assertArrayEquals("hi".toByteArray(), got!!.data!!.container.blob)
        ReadBlobResultHandler { got = it }.handleResult(ReadBlobOutcome(container, SignatureScheme.CONFLICT, conflict))
        assertEquals("remote", String(got!!.data!!.conflict!!.remote.blob!!))
        ReadBlobResultHandler { got = it }.handleResult(ReadBlobOutcome(container, SignatureScheme.NETWORK_ERROR, message = "offline"))
        assertEquals(SignatureScheme.NETWORK_ERROR.code, got!!.error!!.code)
        assertNull(got!!.data)
    }

    @Test
    fun writeDeleteResolveAndListMapStatuses() {
        var write: NetflixResult<WritePlayerBlobResult>? = null
        WriteBlobResultHandler { write = it }.handleResult(WriteBlobOutcome(SignatureScheme.MISSING_BLOB_DATA))
        assertEquals(SignatureScheme.MISSING_BLOB_DATA.code, write!!.error!!.code)
        WriteBlobResultHandler { write = it }.handleResult(WriteBlobOutcome(SignatureScheme.CONFLICT, conflict))
        assertEquals(conflict, write!!.data!!.conflict)

        var delete: NetflixResult<DeletePlayerBlobResult>? = null
        DeleteBlobResultHandler { delete = it }.handleResult(DeleteBlobOutcome(SignatureScheme.SUCCESS))
        assertEquals(DeletePlayerBlobResult(null), delete!!.data)

        var resolve: NetflixResult<Unit>? = null
        ConflictResolutionResultHandler { resolve = it }.handleResult(ResolveBlobOutcome(SignatureScheme.FAILURE, "x"))
        assertEquals("x", resolve!!.error!!.reason)

        var list: NetflixResult<List<String>>? = null
        BlobListResultHandler { list = it }.handleResult(BlobListOutcome(listOf("s1", "s2"), SignatureScheme.SUCCESS))
        assertEquals(listOf("s1", "s2"), list!!.data)
        BlobListResultHandler { list = it }.handleResult(BlobListOutcome(emptyList(), SignatureScheme.NO_PROFILE))
        assertEquals(SignatureScheme.NO_PROFILE.code, list!!.error!!.code)
    }
}
