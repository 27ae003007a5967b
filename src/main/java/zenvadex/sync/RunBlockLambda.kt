package zenvadex.sync

/**
 * Runs the given suspending block.
 */
class RunBlockLambda(
    private val block: suspend () -> Any?
) {
    suspend fun execute() {
        block()
    }
}
