/*
 * Resumes a suspended fetchRemoteSlot call: it stores the resumed value, sets the top bit of
 * stateBits, then re-enters fetchRemoteSlot with itself.
 */
package zenvadex.sync

import app.games.zenvadex.ResolveBlobOutcome
import kotlin.coroutines.Continuation

class FetchContinuation(
    private val source: ZenvaDexSync,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var result: ResolveBlobOutcome? = null
    var lastResult: Any? = null
    var stateBits = 0

    override fun invokeSuspend(value: Any?): Any? {
        lastResult = value
        stateBits = stateBits or Int.MIN_VALUE
        return source.fetchRemoteSlot(null, this)
    }
}
