/*
 * Hands a stored read outcome to its read callback on invoke, with nothing checked or changed.
 */
package zenvadex.sync

import app.games.zenvadex.ReadBlobCallback
import app.games.zenvadex.ReadBlobOutcome

class ResultCallbackLambda(private val callback: ReadBlobCallback, private val outcome: ReadBlobOutcome) {

    companion object {
        init {
            ProvisionTask.a("")
        }
    }

    suspend fun invoke() {
        callback.onResult(outcome)
    }
}
