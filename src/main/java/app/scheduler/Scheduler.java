/*
 * Base for schedulers that hand each task to a freshly created Worker. schedule wraps the task in
 * a ScheduledRunnable bound to that worker and returns the wrapper, so disposing the wrapper
 * disposes the worker too. scheduleDirect is schedule with nanoseconds.
 */
package app.scheduler;

import disposable.Disposable;
import task.ScheduledTask;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {

    static {
        // Reads the scheduler system properties; the values are not kept.
        Boolean.getBoolean("rx2.scheduler.use-nanotime");
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
    }

    public abstract Worker createWorker();

    public Disposable schedule(ScheduledTask runnable, TimeUnit timeUnit) {
        // A new worker per call means scheduled tasks share no worker.
        Worker createWorker = createWorker();
        ScheduledRunnable scheduledRunnable = new ScheduledRunnable(runnable, createWorker);
        createWorker.schedule(scheduledRunnable, timeUnit);
        return scheduledRunnable;
    }

    public void scheduleDirect(ScheduledTask runnable) {
        schedule(runnable, TimeUnit.NANOSECONDS);
    }
}
