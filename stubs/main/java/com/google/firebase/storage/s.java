// Stand-in for Cloud Storage for Firebase's task-listener raiser under its shrinker name `s`
// (firebase-storage is not served): calls one listener with one task state.
package com.google.firebase.storage;

public interface s {
    void a(Object listener, Object snapshot);
}
