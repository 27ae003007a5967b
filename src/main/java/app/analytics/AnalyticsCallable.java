/*
 * Blocks the calling thread until a Firebase Analytics task finishes and returns its result: mode
 * 0 gives the app instance id, and any other mode gives the session id. Tasks.await throws if it
 * is called on the main thread.
 */
package app.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.Callable;

public final class AnalyticsCallable implements Callable {
    public final FirebaseAnalytics analytics;

    @Override
    public final Object call() throws Exception {
        switch (mode) {
            case 0:
                return com.google.android.gms.tasks.Tasks.await(this.analytics.getAppInstanceId());
            default:
                return com.google.android.gms.tasks.Tasks.await(this.analytics.getSessionId());
        }
    }

    public final int mode;

    public AnalyticsCallable(FirebaseAnalytics firebaseAnalytics, int mode) {
        this.mode = mode;
        this.analytics = firebaseAnalytics;
    }
}
