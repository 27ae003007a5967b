package app.json;

import com.netflix.android.org.json.JSONException;

import org.json.JSONArray;
import org.json.JSONObject;

/** A JSON object of the MSL store's saved state (org.json underneath; errors are unchecked). */
public final class JsonObject {
    public final JSONObject json;

    public JsonObject() {
        this.json = new JSONObject();
    }

    public JsonObject(final JSONObject json) {
        this.json = json;
    }

    public JsonObject(final JsonTokener tokener) {
        try {
            this.json = new JSONObject(tokener.text);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public JsonArray optJsonArray(final String key) {
        final JSONArray array = json.optJSONArray(key);
        return array == null ? null : new JsonArray(array);
    }

    public JsonObject getJsonObject(final String key) {
        try {
            return new JsonObject(json.getJSONObject(key));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public String getString(final String key) {
        try {
            return json.getString(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public String optString(final String key, final String fallback) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : fallback;
    }

    public long getLong(final String key) {
        try {
            return json.getLong(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public JsonObject put(final String key, final Object value) {
        try {
            json.put(key, value instanceof JsonObject ? ((JsonObject) value).json
                    : value instanceof JsonArray ? ((JsonArray) value).toJson() : value);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
