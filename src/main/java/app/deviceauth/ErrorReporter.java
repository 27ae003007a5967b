package app.deviceauth;

import app.drm4.SessionCallback;

/**
 * The MSL session a message context asks for key-request data: it opens (or reuses) the pending
 * Widevine key request, null when none can be made.
 */
public interface ErrorReporter {
    SessionCallback obtainSession();
}
