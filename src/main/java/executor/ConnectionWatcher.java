package executor;

import app.scheduler.ScheduledRunnable;
import app.scheduler.Worker;
import disposable.Disposable;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposables;
import io.reactivex.internal.schedulers.SchedulerPoolFactory;

/**
 * A worker backed by its own single-thread scheduled executor (RxJava 2's NewThreadWorker, which
 * app.scheduler.ScheduledRunnable shuts down directly when disposed from the running thread).
 */
public class ConnectionWatcher extends Worker {
    public final ScheduledExecutorService executor;
    public volatile boolean disposed;

    public ConnectionWatcher(java.util.concurrent.ThreadFactory threadFactory) {
        this.executor = SchedulerPoolFactory.create(threadFactory);
    }

    /** Runs the task on the executor (no delay: the unit only says how the delay is counted); nothing runs once disposed. */
    @Override
    public Disposable schedule(ScheduledRunnable scheduledRunnable, TimeUnit timeUnit) {
        if (disposed) {
            return wrap(Disposables.disposed());
        }
        Future<?> future = executor.schedule(scheduledRunnable, 0L, timeUnit);
        return wrap(Disposables.fromFuture(future));
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    private static Disposable wrap(final io.reactivex.disposables.Disposable inner) {
        return new Disposable() {
            @Override
            public void dispose() {
                inner.dispose();
            }

            @Override
            public boolean isDisposed() {
                return inner.isDisposed();
            }
        };
    }
}
