// Stand-in for Firebase Authentication's internal string helper zzah (firebase-auth is not served):
// zzb gives a message that is never null.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzah {
    private zzah() {}

    public static String zzb(String message) {
        return message == null ? "" : message;
    }
}
