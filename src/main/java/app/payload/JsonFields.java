package app.payload;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** A JSON object of a request body, its fields in the order they were put. */
public final class JsonFields {
    public final Map<String, Object> fields = new LinkedHashMap<>();

    public JsonFields put(final String key, final Object value) {
        fields.put(key, value);
        return this;
    }

    /** Puts the nested object {@code value} under {@code key}. */
    public JsonFields put(final JsonFields value, final String key) {
        fields.put(key, value);
        return this;
    }

    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                final Object value = field.getValue();
                json.put(field.getKey(), value instanceof JsonFields ? ((JsonFields) value).toJson() : value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
