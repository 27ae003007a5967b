package net.fennotro.crypto;

import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;

import com.netflix.msl.io.MslEncoderException;

/**
 * A ciphertext envelope as written by the Widevine crypto context: the key id (empty when the
 * session's key is meant), the IV and the ciphertext, in the fields of {@link ButtonSize}.
 */
public final class EncryptedEnvelope {
    public final String keyId;
    public final byte[] iv;
    public final byte[] ciphertext;
    public final ButtonComposables version;

    public EncryptedEnvelope(final String keyId, final byte[] iv, final byte[] ciphertext) {
        this.keyId = keyId;
        this.iv = iv;
        this.ciphertext = ciphertext;
        this.version = ButtonComposables.KEY_ID;
    }

    /** Reads an envelope of the given version from its MSL object. */
    public EncryptedEnvelope(final MslHeader object, final ButtonComposables version) throws MslEncoderException {
        final ButtonSize envelope = new ButtonSize(object);
        this.keyId = envelope.keyId;
        this.iv = envelope.iv;
        this.ciphertext = envelope.ciphertext;
        this.version = version;
    }

    /** The version of an envelope object: KEY_ID envelopes name their key. */
    public static ButtonComposables parseVersion(final MslHeader object) {
        return object.has(ButtonSize.KEY_KEY_ID) ? ButtonComposables.KEY_ID : ButtonComposables.CIPHER_SPEC;
    }

    public MslHeader serialize(final EncoderFactory encoder, final EncoderFormat format) {
        return new ButtonSize(keyId, iv, ciphertext).toObject(encoder, format);
    }
}
