package app.msl.request;

import app.drm4.BaseErrorCode;
import app.drm4.ErrorCategory;
import app.msl.codec.EncoderFactory;
import app.msl2.SignedHeader;
import app.msl.codec.CodecFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;

import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;
import com.netflix.msl.MslMessageException;
import com.netflix.msl.io.MslEncoderException;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import context.ContextBase;
import net.fennotro.crypto.CacheFactory;
import zalsania.IdentityAuthData;
import zalsania.UserAuthData;
import zalsania.ZalsaNiaData;
import zalsania.ZalsaNiaScheme;

/**
 * Writes and reads the MSL messages of the session: a header (sender, message id, time, flags)
 * and the payload, both encrypted when asked and signed together with the session's crypto
 * context. An answer carrying error data, or whose signature does not verify, is refused.
 */
public final class MessageFactory {
    public static final String KEY_HEADER = "headerdata";
    public static final String KEY_PAYLOAD = "payload";
    public static final String KEY_SIGNATURE = "signature";
    public static final String KEY_ERROR = "errordata";
    public static final String KEY_SENDER = "sender";
    public static final String KEY_MESSAGE_ID = "messageid";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_ENCRYPTED = "encrypted";
    public static final String KEY_RENEWABLE = "renewable";
    public static final String KEY_KEY_REQUEST = "keyrequestdata";
    public static final String KEY_MASTER_TOKEN = "mastertoken";
    public static final String KEY_KEY_RESPONSE = "keyresponsedata";
    public static final String KEY_ENCRYPTION_KEY_ID = "encryptionkeyid";
    public static final String KEY_HMAC_KEY_ID = "hmackeyid";
    public static final String KEY_LICENSE = "keyresponse";
    public static final long MAX_MESSAGE_ID = 9007199254740992L;

    public final CodecFactory codec;

    public MessageFactory(final CodecFactory codec) {
        this.codec = codec;
    }

    public byte[] createMessage(final String sender, final CacheFactory crypto, final byte[] payload, final boolean encrypt,
                                final boolean renewable, final Random random, final long nowMs) throws MslException {
        return createMessage(sender, crypto, payload, encrypt, renewable, random, nowMs, null);
    }

    /** As above; a non-null {@code keyRequest} (Widevine key request bytes) asks for a master token. */
    public byte[] createMessage(final String sender, final CacheFactory crypto, final byte[] payload, final boolean encrypt,
                                final boolean renewable, final Random random, final long nowMs, final byte[] keyRequest) throws MslException {
        final MslHeader fields = new MslHeader();
        if (keyRequest != null) {
            fields.put(keyRequest, KEY_KEY_REQUEST);
        }
        return write(sender, crypto, payload, encrypt, renewable, (random.nextLong() & Long.MAX_VALUE) % MAX_MESSAGE_ID, nowMs, fields);
    }

    /**
     * The answering side's message (the backend stand-in): the answer to message {@code requestId}
     * carries the next message id and the extra header {@code fields} (e.g. {@link #keyExchangeFields}).
     */
    public byte[] createAnswer(final String sender, final CacheFactory crypto, final byte[] payload, final boolean encrypt,
                               final long requestId, final long nowMs, final MslHeader fields) throws MslException {
        return write(sender, crypto, payload, encrypt, false, (requestId + 1) % MAX_MESSAGE_ID, nowMs, fields);
    }

    /**
     * The header fields of a key exchange answer, as {@link MslRequest} installs them: the master
     * token issued and the Widevine key response with the ids of its encryption and HMAC keys.
     */
    public static MslHeader keyExchangeFields(final MslHeader masterToken, final byte[] encryptionKeyId, final byte[] hmacKeyId, final byte[] license) {
        final MslHeader response = new MslHeader().put(encryptionKeyId, KEY_ENCRYPTION_KEY_ID).put(hmacKeyId, KEY_HMAC_KEY_ID).put(license, KEY_LICENSE);
        return new MslHeader().put(masterToken, KEY_MASTER_TOKEN).put(response, KEY_KEY_RESPONSE);
    }

    private byte[] write(final String sender, final CacheFactory crypto, final byte[] payload, final boolean encrypt, final boolean renewable,
                         final long messageId, final long nowMs, final MslHeader fields) throws MslException {
        if (encrypt && crypto == null) {
            throw new MslCryptoException(BaseErrorCode.ENCRYPT_NOT_SUPPORTED, "no crypto context for " + sender);
        }
        try {
            final MslHeader header = new MslHeader();
            header.put(sender, KEY_SENDER);
            header.put(messageId, KEY_MESSAGE_ID);
            header.put(nowMs / 1000L, KEY_TIMESTAMP);
            header.put(encrypt, KEY_ENCRYPTED);
            header.put(renewable, KEY_RENEWABLE);
            if (fields != null) {
                for (final String key : fields.keys()) {
                    header.put(fields.opt(key), key);
                }
            }
            byte[] headerBytes = codec.encodeObject(header, EncoderFormat.DEFAULT);
            byte[] body = payload;
            if (encrypt) {
                headerBytes = crypto.encrypt(headerBytes, codec, EncoderFormat.DEFAULT);
                body = crypto.encrypt(payload, codec, EncoderFormat.DEFAULT);
            }
            final MslHeader message = new MslHeader();
            message.put(headerBytes, KEY_HEADER);
            message.put(body, KEY_PAYLOAD);
            message.put(encrypt, KEY_ENCRYPTED);
            if (crypto != null) {
                message.put(crypto.sign(concat(headerBytes, body), codec, EncoderFormat.DEFAULT), KEY_SIGNATURE);
            }
            return codec.encodeObject(message, EncoderFormat.DEFAULT);
        } catch (MslEncoderException e) {
            throw new MslException(BaseErrorCode.ENCODING_FAILED, e);
        }
    }

    /**
     * The answering side's MSL error message (the backend stand-in): an error header with the
     * error's category, code and text, encrypted and signed with {@code crypto} (the context the
     * refused request was protected with) and carrying the sender's identity. Without a context
     * the error can't be protected and is sent as plain text, which the client does not trust.
     */
    public byte[] createError(final String sender, final CacheFactory crypto, final ErrorCategory category, final int code,
                              final String text, final long nowMs) throws MslException {
        try {
            final MslHeader message = new MslHeader();
            if (crypto == null) {
                message.put(code + " " + text, KEY_ERROR);
                return codec.encodeObject(message, EncoderFormat.DEFAULT);
            }
            final MslHeader header = new MslHeader();
            header.put(text, SignedHeader.tokenKey);
            header.put(nowMs / 1000L, SignedHeader.timestampKey);
            header.put(category.value, SignedHeader.compressionKey);
            // The header's field names are hidden strings ("" here): under one name only the last
            // value stays, so the code goes last (the client maps codes) and the category reads it.
            header.put(code, SignedHeader.sequenceNumberKey);
            final byte[] headerBytes = crypto.encrypt(codec.encodeObject(header, EncoderFormat.DEFAULT), codec, EncoderFormat.DEFAULT);
            message.put(headerBytes, KEY_ERROR);
            message.put(sender, KEY_SENDER);
            message.put(crypto.sign(headerBytes, codec, EncoderFormat.DEFAULT), KEY_SIGNATURE);
            return codec.encodeObject(message, EncoderFormat.DEFAULT);
        } catch (MslEncoderException e) {
            throw new MslException(BaseErrorCode.ENCODING_FAILED, e);
        }
    }

    /** A verified answer: its (decrypted) header and payload. */
    public static final class Answer {
        public final MslHeader header;
        public final byte[] payload;

        Answer(final MslHeader header, final byte[] payload) {
            this.header = header;
            this.payload = payload;
        }
    }

    /** The payload of an answer, verified and decrypted with {@code crypto}. */
    public byte[] readMessage(final CacheFactory crypto, final byte[] data) throws MslException, MslErrorException {
        return readAnswer(crypto, data).payload;
    }

    /**
     * Reads an answer: an error answer whose error header verifies with {@code crypto} is thrown as
     * {@link MslErrorException} with that header (its category says how to react), an error answer
     * that can't be verified is refused as a message error; the signature over header and payload must verify
     * with {@code crypto}, and both are decrypted when the answer says they are encrypted.
     */
    public Answer readAnswer(final CacheFactory crypto, final byte[] data) throws MslException, MslErrorException {
        try {
            final MslHeader message = codec.parseObject(data);
            final byte[] errorSignature = message.optBytes(KEY_SIGNATURE, null);
            if (message.has(KEY_ERROR) && crypto != null && errorSignature != null) {
                final ZalsaNiaData entity = new IdentityAuthData(message.optString(KEY_SENDER, ""));
                throw new MslErrorException(new SignedHeader(errorContext(crypto), message.getBytes(KEY_ERROR), entity, errorSignature));
            }
            if (message.has(KEY_ERROR)) {
                throw new MslMessageException(BaseErrorCode.UNEXPECTED_RESPONSE, message.optString(KEY_ERROR, ""));
            }
            final byte[] headerBytes = message.getBytes(KEY_HEADER);
            final byte[] body = message.getBytes(KEY_PAYLOAD);
            final boolean encrypted = message.optBoolean(KEY_ENCRYPTED, false);
            if (crypto != null) {
                final byte[] signature = message.optBytes(KEY_SIGNATURE, null);
                if (signature == null || !crypto.verify(concat(headerBytes, body), signature, codec)) {
                    throw new MslCryptoException(BaseErrorCode.VERIFICATION_FAILED, "MSL answer signature");
                }
            } else if (encrypted) {
                throw new MslCryptoException(BaseErrorCode.DECRYPT_NOT_SUPPORTED, "encrypted answer without crypto context");
            }
            final MslHeader header = codec.parseObject(encrypted ? crypto.decrypt(headerBytes, codec) : headerBytes);
            return new Answer(header, encrypted ? crypto.decrypt(body, codec) : body);
        } catch (MslEncoderException e) {
            throw new MslException(BaseErrorCode.ENCODING_ERROR, e);
        }
    }

    /** The MSL context an error header is read in: its sender is protected by {@code crypto}. */
    private ContextBase errorContext(final CacheFactory crypto) {
        final UserAuthData sender = new UserAuthData(ZalsaNiaScheme.TOKEN_BASED) {
            @Override
            public ZalsaNiaData parseAuthData(final ContextBase context, final MslHeader authData) {
                return new IdentityAuthData(authData.optString(IdentityAuthData.identityKey, ""));
            }

            @Override
            public CacheFactory createCryptoContext(final ContextBase context, final ZalsaNiaData authData) {
                return crypto;
            }
        };
        return new ContextBase() {
            @Override
            public EncoderFactory getEncoderFactory() {
                return codec;
            }

            @Override
            public UserAuthData getZalsaNiaFactory(final ZalsaNiaScheme scheme) {
                return sender;
            }
        };
    }

    private static byte[] concat(final byte[] a, final byte[] b) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream(a.length + b.length);
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }
}
