package actions;

import android.app.Activity;

import com.helpshift.activities.HSMainActivity;

import org.json.JSONObject;

import java.util.HashMap;


/**
 * A support screen request run on the session's queue: mode 0 shows the conversation, mode 1 the
 * FAQs; the support screen opens from the activity with the config (custom metadata) as JSON.
 */
public final class HelpshiftAction implements Runnable {
    public static final int SHOW_CONVERSATION = 0;
    public static final int SHOW_FAQS = 1;

    private final HashMap config;
    private final Activity activity;
    private final int mode;

    public HelpshiftAction(HashMap config, Activity activity, int mode) {
        this.config = config;
        this.activity = activity;
        this.mode = mode;
    }

    static String modeName(int mode) {
        switch (mode) {
            case SHOW_CONVERSATION: return "WEBCHAT_SERVICE";
            case SHOW_FAQS: return "HELP_CENTER_SERVICE";
            default: throw new IllegalArgumentException("mode " + mode);
        }
    }

    @Override
    public void run() {
        final String config = new JSONObject(this.config).toString();
        final String mode = modeName(this.mode);
        activity.runOnUiThread(() -> {
            android.content.Intent intent = new android.content.Intent(activity, HSMainActivity.class)
                    .putExtra(HSMainActivity.EXTRA_MODE, mode)
                    .putExtra(HSMainActivity.EXTRA_CONFIG, config);
            activity.startActivity(intent);
        });
    }
}
