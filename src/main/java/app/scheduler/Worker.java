/*
 * Abstract unit that runs ScheduledRunnable tasks and can itself be disposed.
 */
package app.scheduler;

import disposable.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class Worker implements Disposable {
    public abstract Disposable schedule(ScheduledRunnable scheduledRunnable, TimeUnit timeUnit);
}
