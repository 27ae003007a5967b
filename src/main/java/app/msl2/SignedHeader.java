/*
 * Parses and re-emits a signed, encrypted message header. The constructor finds the entity-auth
 * factory for the supplied scheme, verifies the signature over the raw header bytes and decrypts
 * them. It then reads the timestamp, an optional message id, a compression category, an optional
 * sequence number and two optional token ids from the parsed header. toObject reverses this path
 * by re-encoding, encrypting and signing, and it caches the resulting envelope per format;
 * toByteArray caches that envelope's encoded bytes per format as well.
 */
package app.msl2;

import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEncodingException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.MslMessageException;
import com.netflix.msl.io.MslEncoderException;

import java.util.HashMap;

import app.drm4.BaseErrorCode;
import app.drm4.ErrorCategory;
import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;
import core.AgentReadyListener2;
import context.ContextBase;
import zalsania.ZalsaNiaData;
import zalsania.ZalsaNiaScheme;
import zalsania.UserAuthData;
import net.fennotro.crypto.CacheFactory;

public final class SignedHeader extends MessageConstants {
    public static String messagePrefix = ProvisionTask.decode("");
    public static String zalsaNiaKey = ProvisionTask.decode("");
    public static String compressionKey = ProvisionTask.decode("");
    public static String decryptFailureMessage = ProvisionTask.decode("");
    public static String missingEntityMessage = ProvisionTask.decode("");
    public static String userIdKey = ProvisionTask.decode("");
    public static String sequenceNumberKey = ProvisionTask.decode("");
    public static String sessionIdKey = ProvisionTask.decode("");
    public static String tokenKey = ProvisionTask.decode("");
    public static String signatureKey = ProvisionTask.decode("");
    public static String headerPrefix = ProvisionTask.decode("");
    public static String cryptoFailureMessage = ProvisionTask.decode("");
    public static String timestampKey = ProvisionTask.decode("");
    public static String encryptFailureMessage = ProvisionTask.decode("");
    public final ContextBase mslContext;
    public final MslHeader headerData;
    public final ZalsaNiaData zalsaNiaData;
    /**
     * Null when the parsed header has no session-id entry.
     */
    public final Long messageId;
    public final long timestamp;
    public final ErrorCategory compression;
    /**
     * Holds -1 when the header carried no sequence-number entry; values read from the header are
     * never negative.
     */
    public final int sequenceNumber;
    public final String masterTokenId;
    public final String userIdTokenId;
    /**
     * Envelope cache keyed by encoder format; like keyCache it is a plain HashMap with no locking,
     * so concurrent first calls may each build and store a result.
     */
    public final HashMap dataCache = new HashMap();
    public final HashMap keyCache = new HashMap();

    /**
     * Rejects null entity data, a scheme with no factory, or a signature that does not verify;
     * decryption happens only after verification succeeds.
     */
    public SignedHeader(ContextBase mslContext, byte[] headerdata, ZalsaNiaData zalsaNiaData, byte[] signature) throws MslCryptoException, MslEncodingException, MslEntityAuthException, MslMessageException {
        this.mslContext = mslContext;
        EncoderFactory encoder = mslContext.getEncoderFactory();
        try {
            this.zalsaNiaData = zalsaNiaData;
            if (zalsaNiaData == null) {
                throw new MslMessageException(BaseErrorCode.ENTITY_AUTH_DATA_MISSING);
            }
            final ZalsaNiaScheme scheme = zalsaNiaData.scheme;
            final UserAuthData zalsaNia = mslContext.getZalsaNiaFactory(scheme);
            if (zalsaNia == null) {
                throw new MslEntityAuthException(BaseErrorCode.ENTITY_AUTH_FACTORY_NOT_FOUND, scheme.name);
            }
            final CacheFactory cryptoContext = zalsaNia.getCryptoContext(mslContext, zalsaNiaData);
            // Verification runs on the still-encrypted bytes, matching toObject, which signs after
            // encrypting.
            if (!cryptoContext.verify(headerdata, signature, encoder)) {
                throw new MslCryptoException(BaseErrorCode.HEADER_VERIFICATION_FAILED).b(zalsaNiaData);
            }
            final byte[] plaintext = cryptoContext.decrypt(headerdata, encoder);
            try {
                this.headerData = encoder.parseObject(plaintext);
                // A failure in parseObject or this read reaches the outermost encoder catch, which
                // reports the decrypted bytes rather than the parsed object.
                this.timestamp = this.headerData.getLong(timestampKey);
                // must fit within 2^53
                if (this.timestamp < 0 || this.timestamp > 9007199254740992L) {
                    // For example, 9007199254740992 is accepted, while 9007199254740993 or -1 ends
                    // here.
                    throw new MslMessageException(BaseErrorCode.TIMESTAMP_OUT_OF_RANGE, headerPrefix + this.headerData).b(zalsaNiaData);
                }
                try {
                    // The message id is optional, so its presence is tested before reading, and
                    // absence is stored as null.
                    if (this.headerData.values.containsKey(sessionIdKey)) {
                        this.messageId = this.headerData.getLong(sessionIdKey);
                    } else {
                        this.messageId = null;
                    }
                    // Only IllegalArgumentException is swallowed below; other exceptions from
                    // reading the code still leave the constructor.
                    ErrorCategory compression = ErrorCategory.DEFAULT;
                    try {
                        compression = ErrorCategory.fromCode(headerData.getInt(compressionKey));
                    } catch (final IllegalArgumentException ex) {
                        // unknown value: keep the default
                    }
                    this.compression = compression;
                    // For example, an entry of 5 is kept, -3 is rejected, and a missing entry
                    // becomes -1.
                    if (this.headerData.values.containsKey(sequenceNumberKey)) {
                        this.sequenceNumber = this.headerData.getInt(sequenceNumberKey);
                        if (this.sequenceNumber < 0) {
                            throw new MslMessageException(BaseErrorCode.SEQUENCE_NUMBER_OUT_OF_RANGE, headerPrefix + this.headerData).b(zalsaNiaData).b(this.timestamp);
                        }
                    } else {
                        this.sequenceNumber = -1;
                    }
                    this.masterTokenId = this.headerData.optString(tokenKey, null);
                    this.userIdTokenId = this.headerData.optString(userIdKey, null);
                } catch (MslEncoderException encoderex) {
                    throw new MslEncodingException(BaseErrorCode.ENCODING_ERROR, headerPrefix + this.headerData, encoderex).b(zalsaNiaData).b(this.timestamp);
                }
            } catch (MslEncoderException encoderex) {
                throw new MslEncodingException(BaseErrorCode.ENCODING_ERROR, headerPrefix.concat(AgentReadyListener2.bytesToString(plaintext)), encoderex).b(zalsaNiaData);
            }
        } catch (final MslCryptoException | MslEntityAuthException e) {
            e.b(zalsaNiaData);
            throw e;
        }
    }

    /**
     * Returns the sequence number, or -1 when absent.
     */
    public final int getErrorCode() {
        return this.sequenceNumber;
    }

    /**
     * Returns the id read under tokenKey, or null when absent.
     */
    public final String getErrorMessage() {
        return this.masterTokenId;
    }

    public final ErrorCategory getCategory() {
        return this.compression;
    }

    /**
     * Later calls with the same format return the cached envelope without repeating any crypto.
     * Factory and crypto failures are wrapped in MslEncoderException, the only checked type this
     * method declares.
     */
    @Override
    public final MslHeader toObject(final EncoderFactory encoder, final EncoderFormat format) throws MslEncoderException {
        if (this.dataCache.containsKey(format)) {
            return (MslHeader) this.dataCache.get(format);
        }
        final ZalsaNiaData zalsaNiaData = this.zalsaNiaData;
        final ZalsaNiaScheme scheme = zalsaNiaData.scheme;
        final ContextBase mslContext = this.mslContext;
        final UserAuthData zalsaNia = mslContext.getZalsaNiaFactory(scheme);
        if (zalsaNia == null) {
            throw new MslEncoderException(SignedHeader.missingEntityMessage);
        }
        CacheFactory cryptoContext;
        try {
            cryptoContext = zalsaNia.getCryptoContext(mslContext, zalsaNiaData);
        } catch (MslEntityAuthException e) {
            throw new MslEncoderException(SignedHeader.cryptoFailureMessage, e);
        } catch (MslCryptoException e2) {
            throw new MslEncoderException(SignedHeader.cryptoFailureMessage, e2);
        }
        // The header is re-encoded in the requested format, so the ciphertext may differ from the
        // bytes the constructor decrypted.
        final byte[] encoded = encoder.encodeObject(this.headerData, format);
        byte[] ciphertext;
        try {
            ciphertext = cryptoContext.encrypt(encoded, encoder, format);
        } catch (MslCryptoException e3) {
            throw new MslEncoderException(SignedHeader.encryptFailureMessage, e3);
        }
        byte[] verifiedCiphertext;
        try {
            // The signature covers the ciphertext, the same bytes the constructor verifies before
            // decrypting.
            verifiedCiphertext = cryptoContext.sign(ciphertext, encoder, format);
        } catch (MslCryptoException e4) {
            throw new MslEncoderException(SignedHeader.decryptFailureMessage, e4);
        }
        final MslHeader result = EncoderFactory.createObject();
        result.put(zalsaNiaData, SignedHeader.zalsaNiaKey);
        result.put(ciphertext, SignedHeader.messagePrefix);
        result.put(verifiedCiphertext, SignedHeader.signatureKey);
        // Stored only after every step succeeds, so a failed call leaves no entry and a retry
        // repeats the work.
        this.dataCache.put(format, result);
        return result;
    }

    /**
     * Returns the cached array itself on later calls, so a caller that modifies it changes what
     * every later caller receives.
     */
    @Override
    public final byte[] toByteArray(final EncoderFactory encoder, final EncoderFormat format) throws MslEncoderException {
        if (this.keyCache.containsKey(format)) {
            return (byte[]) this.keyCache.get(format);
        }
        final MslHeader mslObject = SignedHeader.this.toObject(encoder, format);
        final byte[] result = encoder.encodeObject(mslObject, format);
        keyCache.put(format, result);
        return result;
    }

    /**
     * Compares the entity data and every parsed field, with null-aware checks for the optional
     * ones; the context, parsed header object and caches are ignored.
     */
    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SignedHeader)) {
            return false;
        }
        final SignedHeader that = (SignedHeader) obj;
        return this.zalsaNiaData.equals(that.zalsaNiaData) && ((this.messageId != null && this.messageId.equals(that.messageId)) || (this.messageId == null && that.messageId == null)) && this.timestamp == that.timestamp && this.compression == that.compression && this.sequenceNumber == that.sequenceNumber && (this.masterTokenId == that.masterTokenId || (this.masterTokenId != null && this.masterTokenId.equals(that.masterTokenId))) && (this.userIdTokenId == that.userIdTokenId || (this.userIdTokenId != null && this.userIdTokenId.equals(that.userIdTokenId)));
    }

    /**
     * XORs hashes of the fields that equals compares, with null optionals contributing 0;
     * zalsaNiaData is never null because the constructor rejects null.
     */
    @Override
    public final int hashCode() {
        return this.zalsaNiaData.hashCode() ^ ((this.messageId != null) ? this.messageId.hashCode() : 0) ^ Long.valueOf(this.timestamp).hashCode() ^ this.compression.hashCode() ^ Integer.valueOf(this.sequenceNumber).hashCode() ^ ((this.masterTokenId != null) ? this.masterTokenId.hashCode() : 0) ^ ((this.userIdTokenId != null) ? this.userIdTokenId.hashCode() : 0);
    }
}
