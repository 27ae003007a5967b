package data;

import java.util.ArrayList;
import java.util.List;

/** An array of the token store's saved state. */
public final class MslArray {
    public final List<Object> values = new ArrayList<>();

    org.json.JSONArray toJson() {
        final org.json.JSONArray array = new org.json.JSONArray();
        for (final Object value : values) {
            array.put(MslObject.wrap(value));
        }
        return array;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
