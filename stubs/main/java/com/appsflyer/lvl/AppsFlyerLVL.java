// Stand-in for AppsFlyer's optional license-verification plugin (com.appsflyer.lvl.AppsFlyerLVL, the
// "lvl" artifact, not served on Maven Central): AppsFlyer's SDK asks it for the Play licensing answer
// when it logs an event. No Play licensing service is on this host, so every check reports a failure
// to its listener, as the plugin does when the service can't be bound.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    /** Receives a license check's signed answer, or why it failed. */
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    private AppsFlyerLVL() {
    }

    /** Checks the app's license with the nonce [nonce]; here the licensing service is never reachable. */
    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new IllegalStateException("the Play licensing service is not available"));
    }
}
