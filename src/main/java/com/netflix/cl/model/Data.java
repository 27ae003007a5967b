package com.netflix.cl.model;

import org.json.JSONObject;

/** Base of the plain CL data objects (details, records, trace events): each adds its fields to the JSON. */
public abstract class Data implements JsonSerializer {
    @Override
    public JSONObject toJSONObject() {
        return new JSONObject();
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
