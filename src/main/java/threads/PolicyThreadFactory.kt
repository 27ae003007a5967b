package threads

import java.util.concurrent.ThreadFactory

/**
 * Makes threads whose tasks run under a thread policy (no network when asked) and whose failures
 * go to the error strategy instead of killing the thread.
 */
class PolicyThreadFactory(
    private val name: String,
    @JvmField val preventNetworkOperations: Boolean,
    @JvmField val errorStrategy: ErrorStrategy,
) : ThreadFactory {
    fun interface ErrorStrategy {
        fun handle(error: Throwable)
    }

    override fun newThread(task: Runnable): Thread = Thread(app.tasks2.MultiTask(26, task, this), name)
}
