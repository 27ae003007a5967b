// Stand-in for Firebase Authentication's FirebaseUser (firebase-auth is not served): a user with
// the providers whose credentials were linked to it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseUser {
    private final String uid;
    private final List<String> providers = new ArrayList<>();

    public FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public List<String> getProviders() {
        return Collections.unmodifiableList(providers);
    }

    /** Links the credential's provider to this user; fails if it is linked already. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        if (providers.contains(credential.getProvider())) {
            return Tasks.forException(new IllegalStateException("provider already linked: " + credential.getProvider()));
        }
        providers.add(credential.getProvider());
        return Tasks.forResult(new AuthResult(this));
    }
}
