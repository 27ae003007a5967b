package app.msl.codec;

import com.netflix.android.org.json.JSONException;

import org.json.JSONObject;

import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** The data of an MSL token: a flat MSL object, saved and read back as JSON text. */
public class EncodedObject extends MslHeader {
    public EncodedObject() {
        super();
    }

    public EncodedObject(final Map<?, ?> map) {
        super(map);
    }

    public static EncodedObject parse(final String text) {
        try {
            final JSONObject json = new JSONObject(text);
            final Map<String, Object> map = new LinkedHashMap<>();
            final Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                map.put(key, json.get(key));
            }
            return new EncodedObject(map);
        } catch (org.json.JSONException e) {
            throw new JSONException("token data is not a JSON object", e);
        }
    }

    public String toJsonString() {
        try {
            final JSONObject json = new JSONObject(values);
            for (final Map.Entry<?, ?> entry : values.entrySet()) {
                if (entry.getValue() instanceof byte[]) {
                    json.put(String.valueOf(entry.getKey()),
                            Base64.getEncoder().encodeToString((byte[]) entry.getValue()));
                }
            }
            return json.toString();
        } catch (org.json.JSONException e) {
            throw new JSONException("token data cannot be written as JSON", e);
        }
    }
}
