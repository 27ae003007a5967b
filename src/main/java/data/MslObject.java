package data;

import java.util.LinkedHashMap;
import java.util.Map;

/** An object of the token store's saved state; written as JSON text (values put value first). */
public final class MslObject {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public MslObject put(final Object value, final String key) {
        values.put(key, value);
        return this;
    }

    org.json.JSONObject toJson() {
        final org.json.JSONObject json = new org.json.JSONObject();
        try {
            for (final Map.Entry<String, Object> entry : values.entrySet()) {
                json.put(entry.getKey(), wrap(entry.getValue()));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    static Object wrap(final Object value) {
        if (value == null) {
            return org.json.JSONObject.NULL;
        }
        if (value instanceof MslObject) {
            return ((MslObject) value).toJson();
        }
        if (value instanceof MslArray) {
            return ((MslArray) value).toJson();
        }
        return value instanceof Number || value instanceof Boolean || value instanceof String ? value : value.toString();
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
