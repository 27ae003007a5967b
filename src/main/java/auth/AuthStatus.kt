package auth

/** How a session status query ended (app.session.SessionFetcher). */
enum class AuthStatus {
    /** The backend answered a session id. */
    SUCCESS,
    /** The backend answered, but the device's account has no session. */
    EMPTY,
    /** The request did not reach the backend. */
    REQUEST_FAILED,
    /** The backend answered an error that its extensions mark as the server's. */
    SERVER_ERROR,
    /** Any other failure. */
    UNKNOWN_ERROR,
}
