package events;

/** Told the events published on the components' event bus (Firebase's EventHandler). */
public interface EventListener {
    void onEvent(EventPayload event);
}
