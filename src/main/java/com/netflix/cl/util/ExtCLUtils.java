package com.netflix.cl.util;

import com.netflix.cl.model.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/** JSON helpers shared by the client-logging (CL) models. A null value is left out of the JSON. */
public final class ExtCLUtils {
    private ExtCLUtils() {
    }

    /** Turns a model value into what org.json stores: objects, arrays, enum names, plain values. */
    public static Object toJsonValue(Object value) {
        if (value == null) return null;
        if (value instanceof JsonSerializer) return ((JsonSerializer) value).toJSONObject();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof JSONObject || value instanceof JSONArray) return value;
        if (value instanceof Object[]) {
            JSONArray array = new JSONArray();
            for (Object item : (Object[]) value) array.put(item == null ? JSONObject.NULL : toJsonValue(item));
            return array;
        }
        if (value instanceof Collection) {
            return toJsonValue(((Collection<?>) value).toArray());
        }
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putValue(json, String.valueOf(entry.getKey()), entry.getValue());
            }
            return json;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String) return value;
        return value.toString();
    }

    public static void putValue(JSONObject json, String key, Object value) {
        Object converted = toJsonValue(value);
        if (converted == null) return;
        try {
            json.put(key, converted);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    public static void addStringToJson(JSONObject json, String key, String value) {
        putValue(json, key, value);
    }

    public static void addObjectToJson(JSONObject json, String key, Object value) {
        putValue(json, key, value);
    }

    public static void addJsonSerializerToJson(JSONObject json, String key, JsonSerializer value) {
        putValue(json, key, value);
    }
}
