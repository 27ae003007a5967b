package scheduling;

import android.content.Context;

import eventstore.LogContext;

/** The runtime's work scheduler: schedules upload jobs for the stored events of the app. */
public final class EventSink {
    public final Context context;
    public final LogContext store;
    public final SinkConfig config;

    public EventSink(Context context, LogContext store, SinkConfig config) {
        this.context = context;
        this.store = store;
        this.config = config;
    }
}
