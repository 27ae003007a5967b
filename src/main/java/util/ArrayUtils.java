package util;

/** Array helpers of the block-cipher code; also the support SDK's logger under this shrunk name. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** A copy of {@code data}, or null for null. */
    public static byte[] copy(final byte[] data) {
        return data == null ? null : data.clone();
    }

    /** Logs through the support SDK's logger (logging.ArrayUtils). */
    public static void log(Object extra, String tag, String message) {
        logging.ArrayUtils.log(extra, tag, message);
    }
}
