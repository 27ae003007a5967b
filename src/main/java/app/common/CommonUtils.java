package app.common;

import java.io.Closeable;
import java.io.IOException;

/** Small helpers of the MSL request code. */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isEmpty(final String value) {
        return value == null || value.isEmpty();
    }

    /** Closes {@code closeable} (nothing for null); a failure to close is ignored. */
    public static void close(final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to release
        }
    }
}
