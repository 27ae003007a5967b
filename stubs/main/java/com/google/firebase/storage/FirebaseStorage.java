// Stand-in for Cloud Storage for Firebase's FirebaseStorage (firebase-storage is not served):
// the storage service of a Firebase app.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

public final class FirebaseStorage {
    private final FirebaseApp app;

    public FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    public FirebaseApp getApp() {
        return app;
    }
}
