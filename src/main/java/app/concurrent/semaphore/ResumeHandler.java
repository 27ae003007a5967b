package app.concurrent.semaphore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Run when a resumed lock waiter is cancelled after all: it gives the lock back. */
public final class ResumeHandler implements Function1<Throwable, Unit> {
    private final Mutex mutex;
    private final ContinuationDelegate waiter;

    public ResumeHandler(Mutex mutex, ContinuationDelegate waiter, int kind) {
        this.mutex = mutex;
        this.waiter = waiter;
    }

    @Override
    public Unit invoke(Throwable cause) {
        mutex.unlock(waiter.permit);
        return Unit.INSTANCE;
    }
}
