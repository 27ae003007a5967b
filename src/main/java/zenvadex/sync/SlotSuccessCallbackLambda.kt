/*
 * Holds a delete callback and one fixed delete outcome as a suspend action that passes that
 * outcome to accept when run.
 */
package zenvadex.sync

import app.games.zenvadex.DeleteBlobCallback
import app.games.zenvadex.DeleteBlobOutcome

class SlotSuccessCallbackLambda(private val onSuccess: DeleteBlobCallback, private val value: DeleteBlobOutcome) : suspend () -> Unit {
    override suspend fun invoke() {
        onSuccess.accept(this@SlotSuccessCallbackLambda.value)
    }
}
