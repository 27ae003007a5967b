/*
 * Delivers a finished write outcome to the write callback it was built with, once invoke runs.
 */
package zenvadex.sync

import app.games.zenvadex.WriteBlobCallback
import app.games.zenvadex.WriteBlobOutcome

class CallbackLambda(private val outcome: WriteBlobOutcome, private val callback: WriteBlobCallback) {
    companion object {
        init {
            ProvisionTask.a("")
        }
    }

    suspend fun invoke() {
        callback.onResult(outcome)
    }
}
