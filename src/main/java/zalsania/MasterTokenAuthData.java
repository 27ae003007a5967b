/*
 * Wraps another entity-authentication data object by encrypting and signing it with a crypto
 * context tied to a ProcessorConfig. The parsing constructor reads ciphertext, signature and
 * config from an MSL header, gets the crypto context from the context's store or builds a default
 * one, verifies the signature, then decrypts and parses the inner data with ZalsaNiaData.create.
 * toMslObject runs the reverse path and caches the encoded header per encoder format. The reported
 * identity is the inner data's identity.
 */
package zalsania;

import context.ContextBase;

import logfactory.LoggerFactory;

import app.deviceauth.PayloadConfig;

import app.drm4.BaseErrorCode;

import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;

import logging.Logger;

import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEncodingException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.MslException;
import com.netflix.msl.MslMasterTokenException;
import com.netflix.msl.io.MslEncoderException;

import tokens.ProcessorConfig;

import net.fennotro.crypto.CacheFactory;
import net.fennotro.crypto.CryptoContextType;
import net.fennotro.crypto.ObfuscatedStringTable;

import java.util.HashMap;
import java.util.Objects;

public final class MasterTokenAuthData extends ZalsaNiaData {

    /**
     * LOGGER and logger refer to the same Logger instance.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MasterTokenAuthData.class);
    public static final Logger logger = LOGGER;

    // Encoded forms, cached per encoder format.
    public final HashMap encodedCache = new HashMap<>();

    public final ContextBase context;

    public final ProcessorConfig processorConfig;

    /**
     * The inner data whose encoding is encrypted; getIdentity, equals and hashCode all depend on
     * it.
     */
    public final ZalsaNiaData authData;

    /**
     * Null when a parsed header has no readable tag, and the empty string when built with the
     * second constructor.
     */
    public final String tag;

    /**
     * Failures map to distinct codes: unreadable fields give ENCODING_FAILED, an invalid
     * ProcessorConfig gives ENTITY_AUTH_FAILED, a master-token error while getting the crypto
     * context gives MASTER_TOKEN_INVALID, and a failed signature check gives VERIFICATION_FAILED.
     */
    public MasterTokenAuthData(ContextBase contextBase, MslHeader mslHeader) throws MslEncodingException, MslEntityAuthException, MslCryptoException {
        super(AuthenticationScheme.PRESHARED);
        Logger logger = LOGGER;
        String verificationFailedMessage = PresharedAuthData.unscramble("");
        String zalsaNiaFailedMessage = PresharedAuthData.unscramble("");
        this.context = contextBase;
        EncoderFactory encoderFactory = contextBase.getEncoderFactory();
        byte[] ciphertext;
        byte[] signature;
        try {
            // Both byte fields are read before the config, so a missing ciphertext or signature
            // fails with ENCODING_FAILED before any config is parsed.
            ciphertext = mslHeader.getBytes(PresharedAuthData.unscramble(""));
            signature = mslHeader.getBytes(PresharedAuthData.unscramble(""));
            try {
                this.processorConfig = new ProcessorConfig(contextBase, mslHeader.getObject(PresharedAuthData.unscramble(""), encoderFactory));
                PresharedAuthData.unscramble("");
                logger.getClass();
            } catch (MslException e) {
                PresharedAuthData.unscramble("");
                LOGGER.getClass();
                // The message is the decoded failure text followed by the header's string form,
                // with the MslException kept as the cause.
                throw new MslEntityAuthException(BaseErrorCode.ENTITY_AUTH_FAILED, new StringBuilder(zalsaNiaFailedMessage).append(mslHeader.toString()).toString(), e);
            }
        } catch (MslEncoderException e) {
            PresharedAuthData.unscramble("");
            LOGGER.getClass();
            throw new MslEncodingException(BaseErrorCode.ENCODING_FAILED, new StringBuilder(PresharedAuthData.unscramble("")).append(mslHeader.toString()).toString(), e);
        }
        CacheFactory cryptoContext;
        try {
            // Lets the checked exception be caught below.
            if (false) {
                throw (MslMasterTokenException) null;
            }
            // A context already held by the store for this config is preferred; a fresh default
            // context is built only when the store returns null.
            cryptoContext = contextBase.getStore().getCryptoContext(this.processorConfig);
            if (cryptoContext == null) {
                cryptoContext = new ObfuscatedStringTable(contextBase, this.processorConfig, CryptoContextType.DEFAULT);
            }
            PresharedAuthData.unscramble("");
        } catch (MslMasterTokenException e) {
            PresharedAuthData.unscramble("");
            throw new MslEntityAuthException(BaseErrorCode.MASTER_TOKEN_INVALID, e);
        }
        try {
            // Lets the checked exception be caught below.
            if (false) {
                throw (MslEncoderException) null;
            }
            // The signature is checked over the ciphertext before decryption, so a mismatching
            // pair is rejected without being decrypted.
            if (!cryptoContext.verify(ciphertext, signature, encoderFactory)) {
                PresharedAuthData.unscramble("");
                throw new MslEntityAuthException(BaseErrorCode.VERIFICATION_FAILED, new StringBuilder(verificationFailedMessage).append(mslHeader.toString()).toString());
            }
            MslHeader decrypted = encoderFactory.parseObject(cryptoContext.decrypt(ciphertext, encoderFactory));
            PresharedAuthData.unscramble("");
            // The decrypted header becomes whichever concrete type ZalsaNiaData.create returns for
            // it, so the inner data's type is not fixed by this class.
            this.authData = ZalsaNiaData.create(contextBase, decrypted);
        } catch (MslEncoderException e) {
            PresharedAuthData.unscramble("");
            throw new MslEncodingException(BaseErrorCode.ENCODING_FAILED, new StringBuilder(PresharedAuthData.unscramble("")).append(mslHeader.toString()).toString(), e);
        }
        // The tag is optional; it stays null when absent.
        String tagValue = null;
        try {
            // A missing or non-string tag is caught and leaves tagValue null; it does not fail
            // parsing.
            tagValue = mslHeader.getString(PresharedAuthData.unscramble(""));
            PresharedAuthData.unscramble("");
        } catch (MslEncoderException unused) {
            PresharedAuthData.unscramble("");
        }
        this.tag = tagValue;
        this.authData.getIdentity();
        PresharedAuthData.unscramble("");
    }

    /**
     * Builds the object from existing parts; no encryption happens here, it is done on demand in
     * toMslObject. The PayloadConfig is stored as the context, so it is used for the store lookup
     * later.
     */
    public MasterTokenAuthData(PayloadConfig payloadConfig, ProcessorConfig processorConfig, ZalsaNiaData signatureAuthData) {
        super(AuthenticationScheme.PRESHARED);
        Logger logger = LOGGER;
        this.context = payloadConfig;
        this.processorConfig = processorConfig;
        this.authData = signatureAuthData;
        this.tag = "";
        try {
            // Lets the checked exception be caught below.
            if (false) {
                throw (MslCryptoException) null;
            }
            PresharedAuthData.unscramble("");
            logger.getClass();
        } catch (MslCryptoException unused) {
            PresharedAuthData.unscramble("");
            LOGGER.getClass();
        }
    }

    @Override
    public final String getIdentity() {
        return this.authData.getIdentity();
    }

    @Override
    public final MslHeader toMslObject(EncoderFactory encoderFactory, EncoderFormat encoderFormat) throws MslEncoderException {
        ProcessorConfig processorConfig = this.processorConfig;
        HashMap hashMap = this.encodedCache;
        if (hashMap.containsKey(encoderFormat)) {
            return (MslHeader) hashMap.get(encoderFormat);
        }
        CacheFactory cryptoContext;
        try {
            // Lets the checked exception be caught below.
            if (false) {
                throw (MslMasterTokenException) null;
            }
            ContextBase contextBase = this.context;
            cryptoContext = contextBase.getStore().getCryptoContext(processorConfig);
            if (cryptoContext == null) {
                cryptoContext = new ObfuscatedStringTable(contextBase, processorConfig, CryptoContextType.DEFAULT);
            }
        } catch (MslMasterTokenException e) {
            // A master-token failure is rewrapped as MslEncoderException because that is the only
            // checked exception this method declares.
            throw new MslEncoderException(PresharedAuthData.unscramble(""), e);
        }
        byte[] toMslEncoding = this.authData.toMslEncoding(encoderFactory, encoderFormat);
        byte[] ciphertext;
        byte[] signature;
        try {
            ciphertext = cryptoContext.encrypt(toMslEncoding, encoderFactory, encoderFormat);
            // Signing covers the ciphertext rather than the plaintext, matching what verify is
            // given in the parsing constructor.
            signature = cryptoContext.sign(ciphertext, encoderFactory, encoderFormat);
        } catch (MslCryptoException e) {
            throw new MslEncoderException(PresharedAuthData.unscramble(""), e);
        }
        MslHeader header = EncoderFactory.createObject();
        header.put(processorConfig, PresharedAuthData.unscramble(""));
        header.put(ciphertext, PresharedAuthData.unscramble(""));
        header.put(signature, PresharedAuthData.unscramble(""));
        String tagKey = PresharedAuthData.unscramble("");
        header.put(this.tag, tagKey);
        // The header is encoded in the requested format and parsed back, so the cached object is
        // the form produced by that format.
        MslHeader result = encoderFactory.parseObject(encoderFactory.encodeObject(header, encoderFormat));
        // A later call with the same format returns this same object without encrypting or signing
        // again.
        hashMap.put(encoderFormat, result);
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MasterTokenAuthData)) {
            return false;
        }
        MasterTokenAuthData masterTokenAuthData = (MasterTokenAuthData) obj;
        // tag is compared with Objects.equals because it may be null; processorConfig and authData
        // are dereferenced and must be non-null.
        return super.equals(obj) && this.processorConfig.equals(masterTokenAuthData.processorConfig) && this.authData.equals(masterTokenAuthData.authData) && Objects.equals(this.tag, masterTokenAuthData.tag);
    }

    @Override
    public final int hashCode() {
        // XORs the hashes of the same four parts that equals compares, using Objects.hashCode for
        // the nullable tag.
        return super.hashCode() ^ this.processorConfig.hashCode() ^ this.authData.hashCode() ^ Objects.hashCode(this.tag);
    }
}
