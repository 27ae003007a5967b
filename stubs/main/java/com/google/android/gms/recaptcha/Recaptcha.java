// Stand-in for Google Play services' reCAPTCHA client (com.google.android.gms:play-services-recaptcha,
// not served on Maven Central): Recaptcha.getClient(..).init(siteKey) gives a handle for a non-blank
// site key, execute(handle, action) a token made from the site key and the action, close(handle) true.
package com.google.android.gms.recaptcha;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Recaptcha {
    private Recaptcha() {
    }

    public static RecaptchaClient getClient(Context context) {
        return new RecaptchaClient(context.getPackageName());
    }

    /** The client of one app. */
    public static final class RecaptchaClient {
        private final String packageName;

        RecaptchaClient(String packageName) {
            this.packageName = packageName;
        }

        public Task<RecaptchaHandle> init(String siteKey) {
            if (siteKey == null || siteKey.trim().isEmpty()) {
                return Tasks.forException(new IllegalArgumentException("reCAPTCHA: no site key"));
            }
            return Tasks.forResult(new RecaptchaHandle(siteKey, packageName));
        }

        public Task<RecaptchaResultData> execute(RecaptchaHandle handle, RecaptchaAction action) {
            if (handle == null || handle.isClosed()) {
                return Tasks.forException(new IllegalStateException("reCAPTCHA: handle closed"));
            }
            return Tasks.forResult(new RecaptchaResultData("recaptcha:" + handle.getSiteKey() + ":" + action.getAction() + ":" + packageName));
        }

        public Task<Boolean> close(RecaptchaHandle handle) {
            boolean wasOpen = !handle.isClosed();
            handle.close();
            return Tasks.forResult(wasOpen);
        }
    }
}
