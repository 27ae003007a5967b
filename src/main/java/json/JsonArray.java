package json;

import java.util.ArrayList;
import java.util.List;

/** A JSON array of values ({@link JsonObject}, arrays, text, numbers, booleans, null). */
public final class JsonArray {
    public final List<Object> items = new ArrayList<>();

    org.json.JSONArray toJson() {
        final org.json.JSONArray array = new org.json.JSONArray();
        for (final Object item : items) {
            array.put(JsonObject.wrap(item));
        }
        return array;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
