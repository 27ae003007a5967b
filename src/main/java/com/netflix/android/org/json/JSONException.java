package com.netflix.android.org.json;

/** A malformed or unexpected JSON value (unchecked, as in the SDK's bundled org.json). */
public class JSONException extends RuntimeException {
    public JSONException(final String message) {
        super(message);
    }

    public JSONException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
