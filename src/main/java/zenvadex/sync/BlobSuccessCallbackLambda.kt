/*
 * Wraps a result handler and one fixed list outcome as a suspend action that passes that outcome
 * to handleResult when run.
 */
package zenvadex.sync

import app.games.zenvadex.BlobListOutcome
import app.games.zenvadex.BlobListResultHandler

class BlobSuccessCallbackLambda(private val callback: BlobListResultHandler, private val result: BlobListOutcome) : suspend () -> Unit {
    override suspend fun invoke() {
        callback.handleResult(this@BlobSuccessCallbackLambda.result)
    }
}
