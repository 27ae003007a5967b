package storage;

import app.json.JsonObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Named string properties: the saved state of a crypto context. */
public final class PropertyBag {
    public final Map<String, String> values = new LinkedHashMap<>();

    /** Puts {@code value} under {@code key} (the shrunk argument order: value first). */
    public PropertyBag put(final String value, final String key) {
        values.put(key, value);
        return this;
    }

    public String getString(final String key) {
        final String value = values.get(key);
        if (value == null) {
            throw new IllegalArgumentException("no property '" + key + "'");
        }
        return value;
    }

    public String getStringOrDefault(final String key, final String fallback) {
        final String value = values.get(key);
        return value == null ? fallback : value;
    }

    public JsonObject toJson() {
        final JsonObject json = new JsonObject();
        for (final Map.Entry<String, String> entry : values.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }

    public static PropertyBag fromJson(final JsonObject json) {
        final PropertyBag bag = new PropertyBag();
        final Iterator<String> keys = json.json.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            bag.values.put(key, json.json.optString(key));
        }
        return bag;
    }
}
