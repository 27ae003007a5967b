package executors

import app.tasks.TaskDispatcher
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore

/** Runs what it is given on [delegate], at most [concurrency] at a time, in the order given. */
class SerialQueue(private val delegate: Executor, concurrency: Int) : Executor {
    @JvmField
    val permits = Semaphore(concurrency, true)

    private val queue = ConcurrentLinkedQueue<Runnable>()

    override fun execute(command: Runnable) {
        queue.offer(command)
        scheduleNext()
    }

    /** Starts the next waiting command if a permit is free. */
    fun scheduleNext() {
        while (permits.tryAcquire()) {
            val next = queue.poll()
            if (next == null) {
                permits.release()
                return
            }
            delegate.execute(TaskDispatcher(22, this, next))
        }
    }
}
