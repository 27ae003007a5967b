package app.msl.util;

import com.netflix.mediaclient.Log;

/** The MSL client's log tag. */
public final class MslLog {
    public static final String TAG = "nf_msl";

    private MslLog() {
    }

    public static void debug(final String message) {
        Log.d(TAG, message);
    }
}
