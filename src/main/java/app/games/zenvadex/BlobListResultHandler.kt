package app.games.zenvadex

import com.netflix.games.Callback
import com.netflix.games.NetflixResult

/**
 * [BlobListResultHandler] processes the result of a blob id listing, a [List] of blobId
 * [String] objects, and passes it to the game callback.
 *
 */
class BlobListResultHandler(
    private val callback: Callback<List<String>>
) {
    fun handleResult(outcome: BlobListOutcome) {
        val result =  when (outcome.status) {
            SignatureScheme.SUCCESS -> {
                NetflixResult.withData(outcome.blobIds)
            }

            else -> {
                NetflixResult.withError(outcome.status.code, outcome.message)
            }

        }

        callback.onResult(result)
    }

}
