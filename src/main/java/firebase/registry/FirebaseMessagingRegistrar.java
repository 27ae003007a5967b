package firebase.registry;

import builders.DatabaseBuilder;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import components.ComponentKey;

/**
 * The messaging registrar's component factory as the first commit names it (a shrunk static of
 * firebase-messaging's FirebaseMessagingRegistrar, whose own factory is private there): the container's
 * app's messaging component, which the served registrar makes.
 */
public final class FirebaseMessagingRegistrar {
    private FirebaseMessagingRegistrar() {
    }

    public static FirebaseMessaging a(ComponentKey transportKey, DatabaseBuilder container) {
        return container.get(FirebaseApp.class).get(FirebaseMessaging.class);
    }
}
