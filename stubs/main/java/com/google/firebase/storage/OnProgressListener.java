// Stand-in for Cloud Storage for Firebase's OnProgressListener (firebase-storage is not served).
package com.google.firebase.storage;

public interface OnProgressListener {
    void onProgress(StorageTask.ProvideError snapshot);
}
