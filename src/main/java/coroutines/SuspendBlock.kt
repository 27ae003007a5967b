package coroutines

import kotlinx.coroutines.CoroutineScope

/** A piece of suspending work run in a scope (what BlockingRunner runs). */
interface SuspendBlock {
    suspend fun run(scope: CoroutineScope): Any?
}
