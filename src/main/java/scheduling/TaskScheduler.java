package scheduling;

import eventstore.LogContext;
import sync.Options;

import java.util.concurrent.Executor;

/** The runtime's work initializer: on start, reschedules the uploads of the events left in the store. */
public final class TaskScheduler {
    public final Executor executor;
    public final LogContext store;
    public final EventSink sink;
    public final Options guard;

    public TaskScheduler(Executor executor, LogContext store, EventSink sink, Options guard) {
        this.executor = executor;
        this.store = store;
        this.sink = sink;
        this.guard = guard;
    }
}
