package transport;

import app.leaderboard.HandleStore;

/** Transport contexts (backend name, priority, extras) of the transport runtime's event store. */
public final class TransportInfo {
    private TransportInfo() {
    }

    /** A builder of a transport context (HandleStore's transport-context role). */
    public static HandleStore builder() {
        return new HandleStore();
    }
}
