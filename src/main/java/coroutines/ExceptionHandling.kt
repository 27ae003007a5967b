package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi

/** Hands an uncaught coroutine failure to the context's handler (or the thread's). */
object ExceptionHandling {
    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    fun handleException(context: CoroutineContext, error: Throwable) =
        kotlinx.coroutines.handleCoroutineException(context, error)
}
