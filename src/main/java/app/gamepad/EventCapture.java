package app.gamepad;

import android.content.Context;

/**
 * Whether gameplay events are also written to the local debug capture (ContentLogger), and the
 * context to write with. Off unless switched on by a stored preference.
 */
public final class EventCapture {
    public final Context context;
    public volatile boolean enabled;

    public EventCapture(Context context) {
        this.context = context;
    }
}
