// Stand-in for Google Play services' reCAPTCHA action (play-services-recaptcha, not served): the action's name.
package com.google.android.gms.recaptcha;

public final class RecaptchaAction {
    private final String action;

    public RecaptchaAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
