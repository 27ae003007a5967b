package app.json;

import com.netflix.android.org.json.JSONException;

import java.io.IOException;
import java.io.Reader;

/** The JSON text read from a reader, for a {@link JsonObject} to parse. */
public final class JsonTokener {
    public final String text;

    public JsonTokener(final Reader reader) {
        final StringBuilder out = new StringBuilder();
        final char[] buffer = new char[1024];
        try {
            int n;
            while ((n = reader.read(buffer)) > 0) {
                out.append(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new JSONException("unreadable JSON", e);
        }
        this.text = out.toString();
    }
}
