package utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** The support SDK's logger under this shrunk name (hands on to logging.ArrayUtils), and JSON to map. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static void log(String tag, String message, Throwable error) {
        if (error == null) {
            logging.ArrayUtils.log(null, tag, message);
        } else {
            logging.ArrayUtils.warn(tag, message, error);
        }
    }

    /** The JSON object text as a map (nested objects/arrays as maps/lists); empty when blank or invalid. */
    public static HashMap jsonToMap(String json) {
        HashMap<String, Object> out = new HashMap<>();
        if (json == null || json.trim().isEmpty()) {
            return out;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                out.put(key, plain(object.get(key)));
            }
        } catch (JSONException e) {
            logging.ArrayUtils.warn("ArrayUtils", "not a JSON object", e);
            out.clear();
        }
        return out;
    }

    private static Object plain(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return jsonToMap(value.toString());
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
