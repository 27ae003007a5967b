package kdf;

import app.crypto.Hmac;
import digest.Digest;

import org.bouncycastle.crypto.DataLengthException;

/**
 * HKDF (RFC 5869) over the keyed hash {@link Hmac}. The caller runs the extract step with
 * {@code hmac} and keys it with the pseudo-random key; {@link #expandNext} then produces the next
 * output block T(n) = HMAC(PRK, T(n-1) | info | n) into {@code currentBlock}.
 */
public final class HkdfGenerator {
    public final Hmac hmac;
    public final int hashLength;
    public byte[] info;
    public int generatedBytes;
    public byte[] currentBlock;

    public HkdfGenerator(final Digest digest) {
        this.hmac = new Hmac(digest);
        this.hashLength = digest.getDigestSize();
        this.info = new byte[0];
        this.currentBlock = new byte[this.hashLength];
    }

    public void expandNext() {
        final int blockNumber = this.generatedBytes / this.hashLength + 1;
        if (blockNumber >= 256) {
            throw new DataLengthException("HKDF cannot generate more than 255 blocks of output");
        }
        if (this.generatedBytes != 0) {
            this.hmac.digest.update(this.currentBlock, 0, this.hashLength);
        }
        this.hmac.digest.update(this.info, 0, this.info.length);
        this.hmac.digest.update((byte) blockNumber);
        this.hmac.doFinal(this.currentBlock);
    }
}
