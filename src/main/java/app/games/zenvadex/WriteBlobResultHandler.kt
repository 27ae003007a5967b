package app.games.zenvadex

import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.storage.blobs.WritePlayerBlobResult

/**
 * [WriteBlobResultHandler] processes the result of a [ZenvaDexSync.launchRequest] as it applies
 * to the storage of a [BlobContainer] object. In the event that a conflict occurred between local data
 * and remotely stored data, an appropriate [Conflict] object is returned. Which respond to the
 * game callback when provided.
 *
 */
class WriteBlobResultHandler(
    private val callback: Callback<WritePlayerBlobResult>
) :ProvisionTask {
    override fun handleResult(outcome: WriteBlobOutcome) {
        val result =  when (outcome.status) {
            SignatureScheme.SUCCESS, SignatureScheme.CONFLICT -> {
                NetflixResult.withData(WritePlayerBlobResult(outcome.conflict))
            }

            else -> {
                NetflixResult.withError(outcome.status.code, outcome.message)
            }
        }

        callback.onResult(result)
    }

}
