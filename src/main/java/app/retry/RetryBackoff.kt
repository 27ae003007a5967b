package app.retry

/**
 * Exponential backoff state of the MSL bootstrap retries: when the retrying started and the
 * current delay (which the agent doubles up to a minute).
 */
class RetryBackoff @JvmOverloads constructor(
    @JvmField var delayMs: Int = 1000
) {
    @JvmField
    var startNanos: Long = System.nanoTime()

    /** Starts a new retry window at the initial delay. */
    fun reset() {
        startNanos = System.nanoTime()
        delayMs = 1000
    }
}
