package com.netflix.cl.model;

import org.json.JSONObject;

/** A client-logging (CL) model object that writes itself as JSON. */
public interface JsonSerializer {
    JSONObject toJSONObject();
}
