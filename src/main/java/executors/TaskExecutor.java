package executors;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A serial queue on one daemon thread: submit/post run tasks in order; postNow runs a task and
 * waits for it (inline when already on the queue's thread).
 */
public final class TaskExecutor implements Executor {
    private final ExecutorService executor;
    private volatile Thread thread;

    public TaskExecutor(String name) {
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            thread = t;
            return t;
        });
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    public void post(Runnable task) {
        executor.execute(task);
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void postNow(Runnable task) {
        if (Thread.currentThread() == thread) {
            task.run();
            return;
        }
        try {
            executor.submit(task).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    /** Waits until every task posted so far has run. */
    public void drain() {
        postNow(() -> { });
    }
}
