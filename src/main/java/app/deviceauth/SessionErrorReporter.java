package app.deviceauth;

import app.drm4.SessionCallback;

/** The MSL session as a request context names it (see {@link ErrorReporter}). */
public interface SessionErrorReporter extends ErrorReporter {
    default SessionCallback getSessionCallback() {
        return obtainSession();
    }
}
