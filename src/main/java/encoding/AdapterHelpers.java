package encoding;

/** Byte packing of the block-cipher code. */
public final class AdapterHelpers {
    private AdapterHelpers() {
    }

    /** Reads the little-endian int at {@code offset} of {@code buffer}. */
    public static int readInt(final int offset, final byte[] buffer) {
        return (buffer[offset] & 0xff) | (buffer[offset + 1] & 0xff) << 8 | (buffer[offset + 2] & 0xff) << 16 | (buffer[offset + 3] & 0xff) << 24;
    }

    /** Writes {@code value} little-endian into {@code buffer} at {@code offset}. */
    public static void writeInt(final int value, final byte[] buffer, final int offset) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >>> 8);
        buffer[offset + 2] = (byte) (value >>> 16);
        buffer[offset + 3] = (byte) (value >>> 24);
    }
}
