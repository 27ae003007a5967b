/*
 * Wraps a task so that running it also disposes the Worker it was scheduled on. run records the
 * executing thread before calling the task, then disposes and clears that thread in finally.
 * dispose compares against that thread to tell self-disposal apart from disposal by another
 * thread.
 */
package app.scheduler;

import disposable.Disposable;
import executor.ConnectionWatcher;
import task.ScheduledTask;

public final class ScheduledRunnable implements Disposable, Runnable {
    public final Runnable action;
    public Thread runner;
    public final Worker worker;

    public ScheduledRunnable(ScheduledTask runnable, Worker worker) {
        this.action = runnable;
        this.worker = worker;
    }

    @Override // disposable.Disposable
    public final void dispose() {
        Worker worker = this.worker;
        // Called from the running thread: an executor-backed worker only shuts its executor down.
        if (this.runner == Thread.currentThread()) {
            if (worker instanceof ConnectionWatcher) {
                ConnectionWatcher connectionWatcher = (ConnectionWatcher) worker;
                // With the flag set, repeat calls from the running task do nothing, so the
                // executor is shut down at most once.
                if (!connectionWatcher.disposed) {
                    connectionWatcher.disposed = true;
                    connectionWatcher.executor.shutdown();
                    return;
                }
                return;
            }
            worker.dispose();
            return;
        }
        worker.dispose();
    }

    @Override // disposable.Disposable (RxJava's)
    public final boolean isDisposed() { return this.worker.isDisposed(); }

    @Override // java.lang.Runnable
    public final void run() {
        this.runner = Thread.currentThread();
        try {
            this.action.run();
        } finally {
            // This runs even if the action throws, so the worker is still disposed.
            dispose();
            this.runner = null;
        }
    }
}
