// Stand-in for Cloud Storage for Firebase's UploadTask (firebase-storage is not served): an
// upload to a storage location; a = the storage service, f = the bucket's location, g = the
// object's location ("gs://bucket/path").
package com.google.firebase.storage;

import android.net.Uri;

public final class UploadTask {
    public final FirebaseStorage a;
    public final Uri f;
    public final Uri g;

    public UploadTask(FirebaseStorage storage, Uri bucket, Uri object) {
        this.a = storage;
        this.f = bucket;
        this.g = object;
    }
}
