package retry

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** Schedules one retry at a time; pendingRetry is the one waiting (cleared when it runs). */
class RetryScheduler(private val executor: ScheduledExecutorService) {
    @JvmField
    var pendingRetry: ScheduledFuture<*>? = null

    fun retry(task: Runnable, delayMs: Long) {
        pendingRetry?.cancel(false)
        pendingRetry = executor.schedule(app.tasks2.MultiTask(3, task, this), delayMs, TimeUnit.MILLISECONDS)
    }
}
