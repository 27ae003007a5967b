package app.dispatch

import app.tasks2.MultiTask
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A dispatcher that runs its tasks one at a time on another dispatcher: one worker (a
 * MultiTask kind 23) drains the queue, handing back to the underlying dispatcher every 16 tasks.
 */
class ConnectionWatcher(@JvmField val dispatcher: CoroutineDispatcher) : CoroutineDispatcher() {
    private val queue = ConcurrentLinkedQueue<Runnable>()
    private val running = AtomicBoolean(false)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
        if (running.compareAndSet(false, true)) {
            val first = queue.poll()
            if (first == null) { running.set(false); return }
            dispatcher.dispatch(this, MultiTask(23, first, this))
        }
    }

    /** The next queued task, or null (the worker stops) when none is left. */
    fun nextTask(): Runnable? {
        val next = queue.poll()
        if (next == null) {
            running.set(false)
            // a task may have arrived between the poll and the reset
            if (queue.isNotEmpty() && running.compareAndSet(false, true)) return queue.poll()
        }
        return next
    }
}
