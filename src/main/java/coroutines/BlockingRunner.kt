package coroutines

import kotlin.coroutines.CoroutineContext

/** Runs suspending work on the calling thread until it completes (kotlinx runBlocking). */
object BlockingRunner {
    @JvmStatic
    fun runBlocking(context: CoroutineContext, block: SuspendBlock): Any? =
        kotlinx.coroutines.runBlocking(context) { block.run(this) }

    @JvmStatic
    fun run(context: CoroutineContext, block: SuspendBlock): Any? = runBlocking(context, block)
}
