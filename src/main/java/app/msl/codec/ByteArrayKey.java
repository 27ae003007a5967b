/*
 * Wraps a byte array as a map key that compares and hashes by content instead of identity, caching
 * the content hash at construction.
 */
package app.msl.codec;

import java.util.Arrays;

public final class ByteArrayKey {
    public final byte[] bytes;
    public final int hash;

    public ByteArrayKey(byte[] bytes) {
        this.bytes = bytes;
        // The array is kept as given, so callers must not change it afterwards or the cached hash
        // would disagree with equals.
        this.hash = Arrays.hashCode(bytes);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            boolean equal = false;
            if (other instanceof ByteArrayKey) {
                byte[] otherBytes = ((ByteArrayKey) other).bytes;
                equal = Arrays.equals(this.bytes, otherBytes);
            }
            return equal;
        }
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public String toString() {
        return Arrays.toString(this.bytes);
    }
}
