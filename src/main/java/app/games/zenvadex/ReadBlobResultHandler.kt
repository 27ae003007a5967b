package app.games.zenvadex

import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.storage.blobs.ReadPlayerBlobResult

/**
 * [ReadBlobResultHandler] processes the result of a [ZenvaDexSync.launchRequest] as it applies
 * to the retrieval of a [BlobContainer] together with any [Conflict], and passes it to the
 * game callback.
 *
 */
class ReadBlobResultHandler(
    private val callback: Callback<ReadPlayerBlobResult>
) : ButtonComposables {
    override fun handleResult(outcome: ReadBlobOutcome) {
        val result =  when (outcome.status) {
            SignatureScheme.SUCCESS, SignatureScheme.CONFLICT -> {
                NetflixResult.withData(ReadPlayerBlobResult(outcome.container, outcome.conflict))
            }

            else -> {
                NetflixResult.withError(outcome.status.code, outcome.message)
            }

        }

        callback.onResult(result)
    }
}
