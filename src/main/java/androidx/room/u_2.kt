package androidx.room

import coroutines.JobHandleImpl
import coroutines.ResumableContinuationImpl
import coroutines.SuspendBlock
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CoroutineScope

/**
 * Shrinker-named Room step that lends the current (blocked) thread to a transaction: the waiting
 * caller is resumed with this thread's context, and the thread stays until the transaction's job
 * ends.
 */
class u_2(
    private val continuation: ResumableContinuationImpl,
    private val job: JobHandleImpl,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : SuspendBlock {
    override suspend fun run(scope: CoroutineScope): Any? {
        continuation.resume(scope.coroutineContext[ContinuationInterceptor])
        job.join()
        return Unit
    }
}
