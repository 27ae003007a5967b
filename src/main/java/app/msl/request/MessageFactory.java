package app.msl.request;

import app.drm4.BaseErrorCode;
import app.msl.codec.CodecFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;

import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslException;
import com.netflix.msl.MslMessageException;
import com.netflix.msl.io.MslEncoderException;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import net.fennotro.crypto.CacheFactory;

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
    public byte[] readMessage(final CacheFactory crypto, final byte[] data) throws MslException {
        return readAnswer(crypto, data).payload;
    }

    /**
     * Reads an answer: error answers are refused, the signature over header and payload must verify
     * with {@code crypto}, and both are decrypted when the answer says they are encrypted.
     */
    public Answer readAnswer(final CacheFactory crypto, final byte[] data) throws MslException {
        try {
            final MslHeader message = codec.parseObject(data);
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

    private static byte[] concat(final byte[] a, final byte[] b) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream(a.length + b.length);
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }
}
