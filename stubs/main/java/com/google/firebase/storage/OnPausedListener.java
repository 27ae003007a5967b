// Stand-in for Cloud Storage for Firebase's OnPausedListener (firebase-storage is not served).
package com.google.firebase.storage;

public interface OnPausedListener {
    void onPaused(StorageTask.ProvideError snapshot);
}
