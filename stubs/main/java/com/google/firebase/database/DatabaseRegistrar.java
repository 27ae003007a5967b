// Stand-in for Firebase Realtime Database's component registrar (firebase-database is not served):
// `a` is its shrunk component factory, which gives the database component of the app in the
// container (here the app context the in-memory database stand-in runs in).
package com.google.firebase.database;

import android.content.Context;

import builders.DatabaseBuilder;

public final class DatabaseRegistrar {
    private DatabaseRegistrar() {
    }

    public static Object a(DatabaseBuilder container) {
        return container.get(Context.class);
    }
}
