// Stand-in for Google Play services' reCAPTCHA result (play-services-recaptcha, not served): the token.
package com.google.android.gms.recaptcha;

public final class RecaptchaResultData {
    private final String tokenResult;

    public RecaptchaResultData(String tokenResult) {
        this.tokenResult = tokenResult;
    }

    public String getTokenResult() {
        return tokenResult;
    }
}
