package app.request;

import app.deviceauth.SignedPayload;

import com.netflix.android.org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** Reads an MSL endpoint's JSON answer (e.g. the ESN migration's) into a {@link SignedPayload}. */
public final class AgentReadyListener2 {
    private AgentReadyListener2() {
    }

    /**
     * The answer's fields as the payload's headers and its text as the payload; a text that is not
     * a JSON object is refused.
     */
    public static SignedPayload parse(final String text) throws JSONException {
        final JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (org.json.JSONException e) {
            throw new JSONException("not a JSON object: " + text, e);
        }
        final Map<String, Object> fields = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            final String key = keys.next();
            fields.put(key, json.opt(key));
        }
        return new SignedPayload(null, fields, 200, text.getBytes(StandardCharsets.UTF_8));
    }
}
