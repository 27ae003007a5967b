package compat;

import android.content.Context;

import androidx.core.os.UserManagerCompat;

/** Whether a context's storage can be used yet: the user is unlocked (credential-protected storage). */
public final class ContextStatus {
    private ContextStatus() {
    }

    public static boolean isReady(Context context) {
        return UserManagerCompat.isUserUnlocked(context);
    }
}
