package app.deviceauth;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The id source of a payload context: hands out increasing ids from its start (the role of the
 * left-out app.heartbeat.CompositeHandler that PayloadConfig builds with mode 1).
 */
public final class CompositeHandler {
    private final AtomicLong next;

    public CompositeHandler(final long start) {
        this.next = new AtomicLong(start);
    }

    public long nextId() {
        return next.getAndIncrement();
    }
}
