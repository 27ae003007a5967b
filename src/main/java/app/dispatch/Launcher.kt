package app.dispatch

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** A job [Launcher.launch] runs. */
interface SuspendBlock {
    suspend fun run()
}

/** Makes the scope the manager's jobs run in. */
object ScopeFactory {
    @JvmStatic
    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}

/** The key of an error handler in a coroutine context. */
class ErrorHandlerKey private constructor() : CoroutineContext.Key<CoroutineExceptionHandler> {
    companion object {
        @JvmField
        val instance = ErrorHandlerKey()
    }
}

/**
 * Launches a [SuspendBlock] (the compiled form of launch(scope, context, start, block) with its
 * defaults mask): [startIndex] is the CoroutineStart's index, applied unless the mask's bit 2 says
 * it was defaulted.
 */
object Launcher {
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext, startIndex: Int, task: SuspendBlock, mask: Int): Job {
        val start = if (mask and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.entries[startIndex]
        return scope.launch(context, start) { task.run() }
    }
}
