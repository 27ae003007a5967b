// Stand-in for Cloud Storage for Firebase's StorageTask (firebase-storage is not served): only its
// ProvideError state type, which progress and pause listeners receive.
package com.google.firebase.storage;

public abstract class StorageTask {
    /** A task state snapshot that may carry the task's error. */
    public interface ProvideError {
        Exception getError();
    }
}
