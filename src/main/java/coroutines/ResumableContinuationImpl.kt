package coroutines

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi

/** Hands on to a kotlinx cancellable continuation. */
class ResumableContinuationImpl(@JvmField val continuation: CancellableContinuation<Any?>) : ResumableContinuation {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun resumeOn(dispatcher: CoroutineDispatcher, value: Any?) {
        with(continuation) { dispatcher.resumeUndispatched(value) }
    }

    override fun resume(value: Any?) {
        continuation.resumeWith(Result.success(value))
    }
}
