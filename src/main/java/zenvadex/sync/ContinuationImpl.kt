package zenvadex.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

/**
 * The base of the sync code's hand-written continuations (what Kotlin's own, internal, ContinuationImpl is to
 * compiled suspend functions): resumed with a value, it runs [invokeSuspend] and hands what that answers to
 * [completion], unless the step suspended again.
 */
abstract class ContinuationImpl(private val completion: Continuation<Any?>?) : Continuation<Any?> {
    override val context: CoroutineContext get() = completion?.context ?: EmptyCoroutineContext

    abstract fun invokeSuspend(value: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val answer = try {
            invokeSuspend(result.getOrThrow())
        } catch (e: Throwable) {
            completion?.resumeWith(Result.failure(e))
            return
        }
        if (answer !== COROUTINE_SUSPENDED) completion?.resume(answer)
    }
}

/** [ZenvaDexSync.fetchRemoteSlot] called with an explicit [continuation]: its result, or COROUTINE_SUSPENDED. */
fun ZenvaDexSync.fetchRemoteSlot(uuid: String?, continuation: Continuation<Any?>): Any? =
    (suspend { fetchRemoteSlot(uuid) }).startCoroutineUninterceptedOrReturn(continuation)
