package util;

/** Small shared helpers of the MSL header and crypto code: string decoding and byte packing. */
public final class AdapterHelpers {
    private AdapterHelpers() {
    }

    /** The string decoder of these classes: hands its input back unchanged. */
    public static String decode(final String value) {
        return value;
    }

    /** Writes {@code value} big-endian into {@code buffer} at {@code offset}. */
    public static void putInt(final byte[] buffer, final int value, final int offset) {
        buffer[offset] = (byte) (value >>> 24);
        buffer[offset + 1] = (byte) (value >>> 16);
        buffer[offset + 2] = (byte) (value >>> 8);
        buffer[offset + 3] = (byte) value;
    }
}
