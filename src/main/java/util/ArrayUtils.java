package util;

/** Array helpers of the block-cipher code. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** A copy of {@code data}, or null for null. */
    public static byte[] copy(final byte[] data) {
        return data == null ? null : data.clone();
    }
}
