package executors

import android.os.StrictMode
import app.tasks.TaskDispatcher
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

/**
 * Makes the threads of a shared executor: each runs at [priority] under [threadPolicy] (if any), named
 * [prefix] and a number.
 */
class ThreadConfig(
    @JvmField val prefix: String,
    @JvmField val priority: Int,
    @JvmField val threadPolicy: StrictMode.ThreadPolicy?,
) : ThreadFactory {
    private val count = AtomicLong()

    override fun newThread(runnable: Runnable): Thread =
        Thread(TaskDispatcher(20, this, runnable), prefix + " Thread #" + count.getAndIncrement())
}
