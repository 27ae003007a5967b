package digest;

import org.bouncycastle.crypto.digests.SHA1Digest;

/**
 * The SHA-1 message digest the keyed-hash code runs on (64-byte blocks, 20-byte output), handed
 * on to Bouncy Castle's SHA1Digest. A copy starts from the state of the digest it copies.
 */
public class Digest {
    public static final int DIGEST_LENGTH = 20;
    public static final int BLOCK_LENGTH = 64;

    private final SHA1Digest sha;

    public Digest() {
        this.sha = new SHA1Digest();
    }

    public Digest(final Digest other) {
        this.sha = new SHA1Digest(other.sha);
    }

    public final int getDigestSize() {
        return DIGEST_LENGTH;
    }

    public final void reset() {
        this.sha.reset();
    }

    public final void update(final byte value) {
        this.sha.update(value);
    }

    public final void update(final byte[] data, final int offset, final int length) {
        this.sha.update(data, offset, length);
    }

    /** Writes the digest to {@code out} at {@code offset} and resets. */
    public final int doFinal(final int offset, final byte[] out) {
        return this.sha.doFinal(out, offset);
    }

    /** Takes the hashed-so-far state of {@code other} (block count and chaining words). */
    public final void copyBaseState(final Digest other) {
        this.sha.reset(other.sha);
    }

    /** Takes the buffered input of {@code other}. */
    public final void copyState(final Digest other) {
        this.sha.reset(other.sha);
    }
}
