package app.msl.crypto;

import app.drm4.BaseErrorCode;
import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;

import com.netflix.msl.MslCryptoException;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * A pre-shared-key crypto context: AES-128-CBC (PKCS#5 padding, random IV sent before the
 * ciphertext) and HMAC-SHA256 signatures.
 */
public final class SymmetricCryptoContext extends CryptoContext {
    public final String identity;
    private final SecretKey encryptionKey;
    private final SecretKey hmacKey;
    private final Random random;

    public SymmetricCryptoContext(final String identity, final SecretKey encryptionKey, final SecretKey hmacKey, final Random random) {
        this.identity = identity;
        this.encryptionKey = encryptionKey;
        this.hmacKey = hmacKey;
        this.random = random;
    }

    @Override
    public byte[] encrypt(final byte[] data, final EncoderFactory encoder, final EncoderFormat format) throws MslCryptoException {
        if (encryptionKey == null) {
            throw new MslCryptoException(BaseErrorCode.ENCRYPT_NO_KEY, identity);
        }
        try {
            final byte[] iv = new byte[16];
            random.nextBytes(iv);
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, encryptionKey, new IvParameterSpec(iv));
            final byte[] body = cipher.doFinal(data);
            final byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new MslCryptoException(BaseErrorCode.INVALID_ENCRYPTION_KEY, identity, e);
        }
    }

    @Override
    public byte[] decrypt(final byte[] data, final EncoderFactory encoder) throws MslCryptoException {
        if (encryptionKey == null) {
            throw new MslCryptoException(BaseErrorCode.DECRYPT_NO_KEY, identity);
        }
        if (data.length < 32 || data.length % 16 != 0) {
            throw new MslCryptoException(BaseErrorCode.INSUFFICIENT_CIPHERTEXT, identity);
        }
        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, encryptionKey, new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (GeneralSecurityException e) {
            throw new MslCryptoException(BaseErrorCode.CIPHERTEXT_BAD_PADDING, identity, e);
        }
    }

    @Override
    public byte[] sign(final byte[] data, final EncoderFactory encoder, final EncoderFormat format) throws MslCryptoException {
        if (hmacKey == null) {
            throw new MslCryptoException(BaseErrorCode.SIGN_NO_KEY, identity);
        }
        try {
            final Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(hmacKey);
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new MslCryptoException(BaseErrorCode.INVALID_KEY, identity, e);
        }
    }

    @Override
    public boolean verify(final byte[] data, final byte[] signature, final EncoderFactory encoder) throws MslCryptoException {
        return signature != null && MessageDigest.isEqual(sign(data, encoder, null), signature);
    }
}
