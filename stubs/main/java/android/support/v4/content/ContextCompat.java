package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the old support library's ContextCompat, which Backtrace's client (backtraceio)
 * still calls but which is not a dependency here (the support library is replaced by AndroidX):
 * the one member it calls hands on to AndroidX's ContextCompat.
 */
public final class ContextCompat {
    private ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
    }
}
