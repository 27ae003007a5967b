package app.request;

import java.util.Map;

/** The answer of one MSL exchange (as the ESN migration reads it): status, headers and payload. */
public final class MslResult extends mslrequest.MslResult {
    public MslResult(final int statusCode, final Map<String, String> headers, final byte[] body) {
        super(statusCode, headers, body);
    }
}
