package futures

import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/** Future helpers. */
object ThemeColors {
    /** The result of a future that must be done; waits without giving up on interrupts. */
    @JvmStatic
    @Throws(ExecutionException::class)
    fun getDone(future: Future<*>): Any? {
        check(future.isDone) { "Future was expected to be done: $future" }
        var interrupted = false
        try {
            while (true) {
                try {
                    return future.get()
                } catch (e: InterruptedException) {
                    interrupted = true
                }
            }
        } finally {
            if (interrupted) Thread.currentThread().interrupt()
        }
    }
}
