package com.netflix.cl.model.event.session;

import com.netflix.cl.model.event.Event;

/**
 * A CL session: something with a start and an end (a log session, a navigation level, an input
 * being validated, ...). The {@link com.netflix.cl.Logger} gives it its id when it starts and
 * tells its session listeners when it starts and ends.
 */
public abstract class Session extends Event {
    private volatile boolean ended;

    protected Session() {
        super();
    }

    /** The session's id (0 until the Logger started it). */
    public final long getSessionId() {
        return getId();
    }

    public final boolean isEnded() {
        return ended;
    }

    public final void markEnded() {
        ended = true;
    }
}
