package app.gamepad;

/** The game-session agent's session object; its delegate is the session's ClientFactory. */
public final class AgentSession {
    public final Object delegate;

    public AgentSession(Object delegate) {
        this.delegate = delegate;
    }
}
