package json;

import android.util.Base64;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object for header dumps: values are put value first, nested objects and arrays may still
 * change until the object is formatted; bytes are written as Base64, dates as text.
 */
public final class JsonObject {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public JsonObject() {
    }

    /** Parses JSON object text; text that is not a JSON object is refused (IllegalArgumentException). */
    public JsonObject(final JsonTokener tokener) {
        try {
            final org.json.JSONObject parsed = new org.json.JSONObject(tokener.text);
            for (final Iterator<String> keys = parsed.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                values.put(key, unwrap(parsed.get(key)));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException("not a JSON object: " + tokener.text, e);
        }
    }

    public JsonObject put(final Object value, final String key) {
        values.put(key, value);
        return this;
    }

    public Object get(final String key) {
        return values.get(key);
    }

    /** The object as JSON text indented by {@code indent} spaces. */
    public String format(final int indent) {
        try {
            return toJson().toString(indent);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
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
        if (value instanceof JsonObject) {
            return ((JsonObject) value).toJson();
        }
        if (value instanceof JsonArray) {
            return ((JsonArray) value).toJson();
        }
        if (value instanceof byte[]) {
            return Base64.encodeToString((byte[]) value, Base64.NO_WRAP);
        }
        if (value instanceof Date || !(value instanceof Number || value instanceof Boolean || value instanceof String)) {
            return value.toString();
        }
        return value;
    }

    private static Object unwrap(final Object value) throws org.json.JSONException {
        if (value instanceof org.json.JSONObject) {
            return new JsonObject(new JsonTokener(value.toString()));
        }
        if (value instanceof org.json.JSONArray) {
            final org.json.JSONArray array = (org.json.JSONArray) value;
            final JsonArray result = new JsonArray();
            for (int i = 0; i < array.length(); i++) {
                result.items.add(unwrap(array.get(i)));
            }
            return result;
        }
        return value == org.json.JSONObject.NULL ? null : value;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
