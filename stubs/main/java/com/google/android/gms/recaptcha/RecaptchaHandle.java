// Stand-in for Google Play services' reCAPTCHA handle (play-services-recaptcha, not served): the site key an init was asked for.
package com.google.android.gms.recaptcha;

public final class RecaptchaHandle {
    private final String siteKey;
    private final String clientPackageName;
    private volatile boolean closed;

    RecaptchaHandle(String siteKey, String clientPackageName) {
        this.siteKey = siteKey;
        this.clientPackageName = clientPackageName;
    }

    public String getSiteKey() {
        return siteKey;
    }

    public String getClientPackageName() {
        return clientPackageName;
    }

    boolean isClosed() {
        return closed;
    }

    void close() {
        closed = true;
    }
}
