package net.fennotro.crypto;

import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;

/**
 * The crypto context of schemes that protect nothing: data passes through unchanged, signatures
 * are empty and every signature verifies. {@code mode} records which owner made it.
 */
public class ReplayCache extends CacheFactory {
    public final int mode;

    public ReplayCache(final int mode) {
        this.mode = mode;
    }

    @Override
    public byte[] encrypt(final byte[] data, final EncoderFactory encoder, final EncoderFormat format) {
        return data;
    }

    @Override
    public byte[] decrypt(final byte[] data, final EncoderFactory encoder) {
        return data;
    }

    @Override
    public byte[] sign(final byte[] data, final EncoderFactory encoder, final EncoderFormat format) {
        return new byte[0];
    }

    @Override
    public boolean verify(final byte[] data, final byte[] signature, final EncoderFactory encoder) {
        return true;
    }
}
