package com.netflix.cl.util;

import com.netflix.cl.model.event.session.Session;
import com.netflix.cl.model.event.session.SessionEnded;

/** Told by the {@link com.netflix.cl.Logger} when a CL session starts and ends. */
public interface SessionListener {
    void onStartSession(Session session);

    void onEndSession(Session session, SessionEnded sessionEnded);
}
