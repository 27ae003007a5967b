package zenvadex.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the given suspending block on the main dispatcher.
 */
class RunOnDispatcherLambda(
    private val block: suspend () -> Any?
) {
    suspend fun execute() {
        withContext(Dispatchers.Main) {
            RunBlockLambda(block).execute()
        }
    }
}
