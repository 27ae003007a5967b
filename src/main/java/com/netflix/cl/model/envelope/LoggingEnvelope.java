package com.netflix.cl.model.envelope;

import com.netflix.cl.model.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A batch of serialized CL events as it is stored on disk and uploaded to the client-logging
 * endpoint: an id, the time it was made, and the events in the order they were logged.
 */
public final class LoggingEnvelope implements JsonSerializer {
    private final String id;
    private final long created;
    private final List<JSONObject> events = new ArrayList<>();

    public LoggingEnvelope(String id) {
        this(id, System.currentTimeMillis());
    }

    public LoggingEnvelope(String id, long created) {
        this.id = id;
        this.created = created;
    }

    public String getId() { return id; }
    public long getCreated() { return created; }

    public synchronized void addEvent(JSONObject event) {
        events.add(event);
    }

    public synchronized List<JSONObject> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public synchronized int size() {
        return events.size();
    }

    @Override
    public synchronized JSONObject toJSONObject() {
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("created", created);
            json.put("events", new JSONArray(events));
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads an envelope back from the JSON {@link #toJSONObject()} wrote. */
    public static LoggingEnvelope fromJSONObject(JSONObject json) throws JSONException {
        LoggingEnvelope envelope = new LoggingEnvelope(json.getString("id"), json.getLong("created"));
        JSONArray array = json.getJSONArray("events");
        for (int i = 0; i < array.length(); i++) {
            envelope.addEvent(array.getJSONObject(i));
        }
        return envelope;
    }
}
