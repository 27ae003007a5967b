package net.fennotro.crypto;

import app.drm4.BaseErrorCode;
import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;

import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEncodingException;
import com.netflix.msl.MslMasterTokenException;
import com.netflix.msl.io.MslEncoderException;

import context.ContextBase;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;

/**
 * The session crypto context of a master token, on the side that knows its session keys (the
 * issuer, or a client whose key exchange gave it the keys): AES-CBC with PKCS#7 padding in an
 * {@link EncryptedEnvelope} and HMAC-SHA256 in a {@link SignedPayload}, the same wire format as the
 * Widevine crypto context whose MediaDrm session holds those keys; SIGN_ONLY passes data through
 * unencrypted. A token whose session keys are not known here is refused with
 * MslMasterTokenException (thrown unchecked, as the first commit's callers expect).
 */
public final class ObfuscatedStringTable extends CacheFactory {
    public final tokens.ProcessorConfig masterToken;
    public final CryptoContextType type;
    private final ContextBase context;

    public ObfuscatedStringTable(final ContextBase context, final tokens.ProcessorConfig masterToken, final CryptoContextType type) {
        if (masterToken.encryptionKey == null || masterToken.hmacKey == null) {
            throw ObfuscatedStringTable.<RuntimeException>sneaky(new MslMasterTokenException(BaseErrorCode.MASTER_TOKEN_INVALID, masterToken.toString()));
        }
        this.context = context;
        this.masterToken = masterToken;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(final Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public byte[] encrypt(final byte[] data, final EncoderFactory encoder, final EncoderFormat format) throws MslCryptoException {
        if (type == CryptoContextType.SIGN_ONLY) {
            return data;
        }
        try {
            final byte[] iv = new byte[16];
            context.getRandom().nextBytes(iv);
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, masterToken.encryptionKey, new IvParameterSpec(iv));
            final byte[] ciphertext = data.length == 0 ? new byte[0] : cipher.doFinal(data);
            return encoder.encodeMessage(new EncryptedEnvelope("", iv, ciphertext).serialize(encoder, format), format);
        } catch (GeneralSecurityException | MslEncoderException e) {
            throw new MslCryptoException(BaseErrorCode.INVALID_ENCRYPTION_KEY, masterToken.toString(), e);
        }
    }

    @Override
    public byte[] decrypt(final byte[] data, final EncoderFactory encoder) throws MslCryptoException {
        if (type == CryptoContextType.SIGN_ONLY) {
            return data;
        }
        try {
            final MslHeader header = encoder.parseHeader(data);
            final EncryptedEnvelope envelope = new EncryptedEnvelope(header, EncryptedEnvelope.parseVersion(header));
            if (envelope.ciphertext.length == 0) {
                return new byte[0];
            }
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, masterToken.encryptionKey, new IvParameterSpec(envelope.iv));
            return cipher.doFinal(envelope.ciphertext);
        } catch (GeneralSecurityException | MslEncoderException e) {
            throw new MslCryptoException(BaseErrorCode.CIPHERTEXT_BAD_PADDING, masterToken.toString(), e);
        }
    }

    private byte[] mac(final byte[] data) throws MslCryptoException {
        try {
            final Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(masterToken.hmacKey);
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new MslCryptoException(BaseErrorCode.INVALID_KEY, masterToken.toString(), e);
        }
    }

    @Override
    public byte[] sign(final byte[] data, final EncoderFactory encoder, final EncoderFormat format) throws MslCryptoException {
        try {
            return new SignedPayload(mac(data)).toBytes(encoder, format);
        } catch (MslEncoderException e) {
            throw new MslCryptoException(BaseErrorCode.INVALID_KEY, masterToken.toString(), e);
        }
    }

    @Override
    public boolean verify(final byte[] data, final byte[] signature, final EncoderFactory encoder) throws MslCryptoException {
        try {
            return MessageDigest.isEqual(mac(data), SignedPayload.parse(signature, encoder).signatureData);
        } catch (MslEncodingException e) {
            throw new MslCryptoException(BaseErrorCode.SIGNATURE_PARSE_ERROR, e);
        }
    }
}
