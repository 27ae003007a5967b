package com.netflix.cl.model.event;

import com.netflix.cl.model.JsonSerializer;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of every client-logging (CL) event, context and session. Its JSON carries the type names
 * (the class chain from the most general to the event's own type, then any types the event adds),
 * the id the {@link com.netflix.cl.Logger} gave it, and the time it was made.
 */
public abstract class Event implements JsonSerializer {
    private final List<String> contextTypes = new ArrayList<>();
    private final long time = System.currentTimeMillis();
    private long id;

    protected Event() {
        List<String> chain = new ArrayList<>();
        for (Class<?> type = getClass(); type != null && type != Event.class; type = type.getSuperclass()) {
            chain.add(type.getSimpleName());
        }
        Collections.reverse(chain);
        for (String name : chain) {
            addContextType(name);
        }
    }

    /** Adds a type name to the event's list of types (once). */
    public final void addContextType(String type) {
        if (type != null && !contextTypes.contains(type)) {
            contextTypes.add(type);
        }
    }

    public final List<String> getContextTypes() {
        return Collections.unmodifiableList(contextTypes);
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final long getTime() {
        return time;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        ExtCLUtils.putValue(json, "type", new JSONArray(contextTypes));
        if (id != 0L) {
            ExtCLUtils.putValue(json, "id", id);
        }
        ExtCLUtils.putValue(json, "time", time);
        return json;
    }

    protected static void addJsonSerializerToJson(JSONObject json, String key, JsonSerializer value) {
        ExtCLUtils.addJsonSerializerToJson(json, key, value);
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
