package logging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The support SDK's logger: each line goes to logcat and to a short in-memory record (the last
 * 200 lines) that a support report can attach. "extra" is a caller's context (unused when null).
 */
public final class ArrayUtils {
    private static final int KEEP = 200;
    private static final List<String> recent = new ArrayList<>();

    private ArrayUtils() {
    }

    public static void log(Object extra, String tag, String message) {
        Log.d(tag, message);
        record("D", tag, message, null);
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
        record("W", tag, message, error);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
        record("E", tag, message, error);
    }

    private static void record(String level, String tag, String message, Throwable error) {
        synchronized (recent) {
            recent.add(level + "/" + tag + ": " + message + (error == null ? "" : " (" + error + ")"));
            if (recent.size() > KEEP) {
                recent.remove(0);
            }
        }
    }

    /** The recorded lines, oldest first. */
    public static List<String> recentLines() {
        synchronized (recent) {
            return new ArrayList<>(recent);
        }
    }
}
