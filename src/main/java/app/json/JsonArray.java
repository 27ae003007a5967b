package app.json;

import com.netflix.android.org.json.JSONException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A JSON array of the MSL store's saved state; {@link #values} holds its elements. */
public final class JsonArray {
    public final List<Object> values = new ArrayList<>();

    public JsonArray() {
    }

    public JsonArray(final JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            values.add(array.opt(i));
        }
    }

    public Object get(final int index) {
        return values.get(index);
    }

    public JsonObject getJsonObject(final int index) {
        final Object value = values.get(index);
        if (value instanceof JSONObject) {
            return new JsonObject((JSONObject) value);
        }
        if (value instanceof JsonObject) {
            return (JsonObject) value;
        }
        throw new JSONException("entry " + index + " is not an object");
    }

    public JsonArray add(final Object value) {
        values.add(value instanceof JsonObject ? ((JsonObject) value).json : value);
        return this;
    }

    public JSONArray toJson() {
        final JSONArray array = new JSONArray();
        for (final Object value : values) {
            array.put(value);
        }
        return array;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
