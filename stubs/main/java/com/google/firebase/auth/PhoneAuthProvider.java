// Stand-in for Firebase Authentication's PhoneAuthProvider (firebase-auth is not served): only
// the verification callbacks that the app's code calls.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public final class PhoneAuthProvider {
    private PhoneAuthProvider() {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationFailed(FirebaseException exception);
    }
}
