package app.msl.util;

/** String checks of the MSL client. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(final String value) {
        return value == null || value.trim().isEmpty();
    }
}
