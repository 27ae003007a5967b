// Stand-in for Cloud Storage for Firebase's NetworkRequest (firebase-storage is not served): a
// request to the storage backend; performing it records where it went (no network).
package com.google.firebase.storage.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkRequest {
    /** "bucket/object" of every request performed, oldest first. */
    public static final List<String> performed = Collections.synchronizedList(new ArrayList<>());

    public int resultCode;

    /** Performs the request for the object in the bucket. */
    public void n(Context context, String bucket, String object) {
        performed.add(bucket + "/" + object);
        resultCode = 200;
    }
}
