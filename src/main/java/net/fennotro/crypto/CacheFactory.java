package net.fennotro.crypto;

import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;

import com.netflix.msl.MslCryptoException;

/**
 * An MSL crypto context: encrypts and decrypts, signs and verifies data for one key set
 * (session keys, entity keys, DRM keys, or none).
 */
public abstract class CacheFactory {
    public abstract byte[] encrypt(byte[] data, EncoderFactory encoder, EncoderFormat format) throws MslCryptoException;

    public abstract byte[] decrypt(byte[] data, EncoderFactory encoder) throws MslCryptoException;

    public abstract byte[] sign(byte[] data, EncoderFactory encoder, EncoderFormat format) throws MslCryptoException;

    public abstract boolean verify(byte[] data, byte[] signature, EncoderFactory encoder) throws MslCryptoException;
}
