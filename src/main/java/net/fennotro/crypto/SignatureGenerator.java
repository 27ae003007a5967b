package net.fennotro.crypto;

import com.netflix.msl.MslCryptoException;

/** Signs entity data with a key the entity holds (e.g. a DRM-bound key). */
public interface SignatureGenerator {
    Signed sign(byte[] data) throws MslCryptoException;

    /** A signature's bytes. */
    final class Signed {
        public final byte[] bytes;

        public Signed(final byte[] bytes) {
            this.bytes = bytes;
        }
    }
}
