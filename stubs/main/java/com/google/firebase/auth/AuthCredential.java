// Stand-in for Firebase Authentication's AuthCredential (firebase-auth is not served): a
// provider's credential that FirebaseAuth signs in with.
package com.google.firebase.auth;

public abstract class AuthCredential {
    private final String provider;

    protected AuthCredential(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
