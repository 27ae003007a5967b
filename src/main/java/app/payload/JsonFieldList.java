package app.payload;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** A JSON array of request objects; its text is the request body. */
public final class JsonFieldList {
    public final List<JsonFields> items = new ArrayList<>();

    @Override
    public String toString() {
        final JSONArray array = new JSONArray();
        for (JsonFields item : items) {
            array.put(item.toJson());
        }
        return array.toString();
    }
}
