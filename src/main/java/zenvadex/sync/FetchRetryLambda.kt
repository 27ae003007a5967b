/*
 * Runs conflict resolution for a save slot and, if that throws, turns the failure into a retry
 * outcome. The scope-taking invoke only forwards to the no-argument invoke.
 */
package zenvadex.sync

import app.games.zenvadex.ResolveBlobOutcome
import b6.Y_2
import com.netflix.mediaclient.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FetchRetryLambda(private val source: ZenvaDexSync) : suspend (CoroutineScope) -> ResolveBlobOutcome {
    override suspend fun invoke(p1: CoroutineScope): ResolveBlobOutcome = invoke()

    suspend operator fun invoke(): ResolveBlobOutcome {
        val conflictResolution = source.conflictResolution
        // Logs the game, slot and profile ids joined by separator, then the conflict resolution
        // name after valueSeparator.
        Log.debug(logTag, source.gameId + separator + source.slotId + separator + source.profileId2 + valueSeparator + conflictResolution.name)
        return (try {
            source.resolveConflict()
        } catch (e: Exception) {
            // profileId feeds both the background store and the retry, while sessionId goes only
            // to the error report.
            val profileId = source.profileId2
            val sessionId = source.cache.currentSessionId()
            // The slot store runs in its own scope built on Y_2.b and is not awaited, so reporting
            // and retry continue without waiting for it.
            CoroutineScope(Y_2.b).launch {
                StoreSlotLambda(source, profileId, null).invoke(this)
            }
            val status = ZenvaDexServices.helper.errorStatus(e)
            ZenvaDexServices.helper.reportError(e.message, status, sessionId, e)
            // The retry result becomes the outcome. The cast below throws if either branch yields
            // something other than a ResolveBlobOutcome.
            ZenvaDexSyncer.retrySlot(source, status, source.slotId, null, null, null, profileId)
        }) as ResolveBlobOutcome
    }

    companion object {
        val nullResultMessage: String = ZenvaDexContinuation.xorDecode("")
        val stateMessage: String = ZenvaDexContinuation.xorDecode("")
        val logTag: String = ZenvaDexContinuation.xorDecode("")
        val valueSeparator: String = ZenvaDexContinuation.xorDecode("")
        val separator: String = ZenvaDexContinuation.xorDecode("")
    }
}
