package app.request;

import app.client.GraphQlClient;
import app.deviceauth.MslSessionManager;
import app.deviceauth.TagList;

import mslrequest.MslRequestExecutorImpl;

/**
 * Runs the ESN migration's MSL request over the session manager's session, as every MSL request
 * runs ({@link MslRequestExecutorImpl}: its attempts, the waits between them, failures reported to
 * the manager); also holds the hidden names and values of the migration request's fields.
 */
public final class ConnectionWatcher implements RequestExecutor {
    public static String tagName = TagList.decodeWithKeyB("");
    public static String sessionKeyName = TagList.decodeWithKeyB("");
    public static String esnKeyName = TagList.decodeWithKeyB("");
    public static String sessionValue = TagList.decodeWithKeyB("");
    public static String tokenValue = TagList.decodeWithKeyB("");
    public static String nestedValue = TagList.decodeWithKeyB("");
    public static String esnValue = TagList.decodeWithKeyB("");

    public final MslSessionManager sessionManager;

    public ConnectionWatcher(final MslSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public MslResult execute(final GraphQlClient request) {
        request.sessionResult = request.responseHandler;
        final mslrequest.MslResult result = new MslRequestExecutorImpl(sessionManager).execute(request);
        return new MslResult(result.statusCode, result.headers, result.body);
    }
}
