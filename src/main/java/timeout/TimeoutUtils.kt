package timeout


/** Runs a suspending block with a time limit. */
object TimeoutUtils {
    /** The block's value, or null when it did not finish within [timeoutMillis] (0 or less: at once). */
    suspend fun <T> withTimeoutOrNull(timeoutMillis: Long, block: suspend () -> T): T? =
        kotlinx.coroutines.withTimeoutOrNull(timeoutMillis) { block() }
}
