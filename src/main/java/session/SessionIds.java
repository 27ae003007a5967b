package session;

/** Gives the id of the current game session, which the SDK's events carry. */
public interface SessionIds {
    String getSessionToken();
}
