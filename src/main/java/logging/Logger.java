package logging;

import com.netflix.mediaclient.Log;

/** A class's logger: messages go to the platform log under the class's simple name. */
public final class Logger {
    public final String tag;

    public Logger(final String tag) {
        this.tag = tag;
    }

    public void debug(final String message) {
        Log.debug(tag, message);
    }

    public void error(final String message, final Throwable error) {
        Log.error(tag, message, error);
    }
}
