package events;

/** An event published to the components' event bus (stand-for Firebase's Event): its type and payload. */
public final class EventPayload {
    public final Class<?> type;
    public final Object payload;

    public EventPayload(Class<?> type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
