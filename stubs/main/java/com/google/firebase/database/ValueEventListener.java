// Stand-in for Firebase Realtime Database's ValueEventListener (firebase-database is not served):
// told the value at a query's path (as a plain value) whenever it changes.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(Object value);

    void onCancelled(Exception error);
}
