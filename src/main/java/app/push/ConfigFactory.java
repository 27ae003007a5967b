package app.push;

import android.content.Context;

import handlers.TaskHandler;
import scheduling.SinkConfig;
import time.TimeSources;

/**
 * Two providers of the event-transport runtime's graph: with no arguments the work scheduler's
 * retry config (on the wall clock); kind 2 the app's package name, from the context provider.
 */
public final class ConfigFactory implements TaskHandler {
    public final TaskHandler context;
    public final int kind;

    public ConfigFactory() {
        this(null, 0);
    }

    public ConfigFactory(TaskHandler context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (kind == 2) {
            return ((Context) context.get()).getPackageName();
        }
        return new SinkConfig(TimeSources.WALL_CLOCK);
    }
}
