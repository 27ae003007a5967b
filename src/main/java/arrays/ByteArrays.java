package arrays;

/** Byte-array helpers of the key-derivation code. */
public final class ByteArrays {
    private ByteArrays() {
    }

    /** A copy of {@code data}, or null for null. */
    public static byte[] copy(final byte[] data) {
        return data == null ? null : data.clone();
    }
}
