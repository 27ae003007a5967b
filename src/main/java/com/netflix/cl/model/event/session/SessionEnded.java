package com.netflix.cl.model.event.session;

import com.netflix.cl.model.event.Event;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/** Ends the given session; its JSON names the session it ends. */
public class SessionEnded extends Event {
    private final Session session;

    public SessionEnded(Session session) {
        super();
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        if (session != null) {
            ExtCLUtils.putValue(json, "sessionId", session.getSessionId());
        }
        return json;
    }
}
