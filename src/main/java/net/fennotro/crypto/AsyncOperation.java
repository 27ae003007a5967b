package net.fennotro.crypto;

import app.drm4.BaseErrorCode;
import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;

import com.netflix.msl.MslCryptoException;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;

/**
 * The RSA crypto context of an entity: encrypts with the public key and decrypts with the
 * private key under {@code transformation} (none: no encryption), signs with the private key and
 * verifies with the public key under {@code signatureAlgorithm} (none: no signing).
 */
public final class AsyncOperation extends CacheFactory {
    public static String NONE = EncodedStrings.decode("");
    public static String STANDARD_TRANSFORMATION = EncodedStrings.decode("");
    public static String OAEP_TRANSFORMATION = EncodedStrings.decode("");
    public static String SIGNATURE_ALGORITHM = EncodedStrings.decode("");
    public static String UNSUPPORTED_MESSAGE = EncodedStrings.decode("");

    public final String identity;
    public final PrivateKey privateKey;
    public final PublicKey publicKey;
    public final String transformation;
    public final AlgorithmParameterSpec params;
    public final String signatureAlgorithm;

    public AsyncOperation(final String identity, final PrivateKey privateKey, final PublicKey publicKey, final String transformation, final AlgorithmParameterSpec params, final String signatureAlgorithm) {
        this.identity = identity;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.transformation = transformation;
        this.params = params;
        this.signatureAlgorithm = signatureAlgorithm;
    }

    private byte[] cipher(final int mode, final java.security.Key key, final byte[] data) throws MslCryptoException {
        if (NONE.equals(this.transformation)) {
            return data;
        }
        if (key == null) {
            throw new MslCryptoException(mode == Cipher.ENCRYPT_MODE ? BaseErrorCode.ENCRYPT_NOT_SUPPORTED : BaseErrorCode.DECRYPT_NOT_SUPPORTED, this.identity);
        }
        try {
            final Cipher cipher = Cipher.getInstance(this.transformation);
            if (this.params != null) {
                cipher.init(mode, key, this.params);
            } else {
                cipher.init(mode, key);
            }
            return cipher.doFinal(data);
        } catch (final InvalidKeyException e) {
            throw new MslCryptoException(BaseErrorCode.INVALID_ENCRYPTION_KEY, e);
        } catch (final GeneralSecurityException e) {
            throw new MslCryptoException(mode == Cipher.ENCRYPT_MODE ? BaseErrorCode.ENCRYPT_NOT_SUPPORTED : BaseErrorCode.DECRYPT_NOT_SUPPORTED, e);
        }
    }

    @Override
    public byte[] encrypt(final byte[] data, final EncoderFactory encoder, final EncoderFormat format) throws MslCryptoException {
        return cipher(Cipher.ENCRYPT_MODE, this.publicKey, data);
    }

    @Override
    public byte[] decrypt(final byte[] data, final EncoderFactory encoder) throws MslCryptoException {
        return cipher(Cipher.DECRYPT_MODE, this.privateKey, data);
    }

    @Override
    public byte[] sign(final byte[] data, final EncoderFactory encoder, final EncoderFormat format) throws MslCryptoException {
        if (NONE.equals(this.signatureAlgorithm)) {
            return new byte[0];
        }
        if (this.privateKey == null) {
            throw new MslCryptoException(BaseErrorCode.SIGN_NOT_SUPPORTED, this.identity);
        }
        try {
            final Signature signature = Signature.getInstance(this.signatureAlgorithm);
            signature.initSign(this.privateKey);
            signature.update(data);
            return signature.sign();
        } catch (final GeneralSecurityException e) {
            throw new MslCryptoException(BaseErrorCode.SIGN_NOT_SUPPORTED, e);
        }
    }

    @Override
    public boolean verify(final byte[] data, final byte[] signatureBytes, final EncoderFactory encoder) throws MslCryptoException {
        if (NONE.equals(this.signatureAlgorithm)) {
            return true;
        }
        if (this.publicKey == null) {
            throw new MslCryptoException(BaseErrorCode.VERIFY_NOT_SUPPORTED, this.identity);
        }
        try {
            final Signature signature = Signature.getInstance(this.signatureAlgorithm);
            signature.initVerify(this.publicKey);
            signature.update(data);
            return signature.verify(signatureBytes);
        } catch (final GeneralSecurityException e) {
            throw new MslCryptoException(BaseErrorCode.SIGNATURE_PARSE_ERROR, e);
        }
    }
}
