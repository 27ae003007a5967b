package notifications;

import events.EventPayload;

/** Handles an event of the components' event bus (stand-for Firebase's EventHandler). */
public interface Notifier {
    void onEvent(EventPayload event);
}
