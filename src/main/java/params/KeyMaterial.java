package params;

/**
 * Key bytes for a keyed hash. The first {@code length} bytes of the source are copied, so later
 * writes to the source don't change the key; {@code delegate} holds the copy.
 */
public final class KeyMaterial {
    public final Object delegate;

    public KeyMaterial(final byte[] source, final int length) {
        final byte[] copy = new byte[length];
        System.arraycopy(source, 0, copy, 0, length);
        this.delegate = copy;
    }

    public byte[] getKey() {
        return (byte[]) this.delegate;
    }
}
