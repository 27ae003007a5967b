// Stand-in for AppsFlyer's optional License Verification Library (com.appsflyer:lvl, not served for
// the AppsFlyer version used here): AppsFlyer's event code implements its listener, so the class must
// load. There is no Play licensing service here: every check reports a failure to its listener.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    private AppsFlyerLVL() {
    }

    /** Told the outcome of a licence check: the signed data and signature, or why it failed. */
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("no Play licensing service"));
    }
}
