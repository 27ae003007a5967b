package net.fennotro.crypto;

import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslEncodable;
import app.msl.codec.MslHeader;

import com.netflix.msl.io.MslEncoderException;

import java.util.Arrays;
import java.util.Objects;

/**
 * A ciphertext envelope: the key id (or cipher specification) that the data was encrypted under,
 * the initialisation vector and the ciphertext.
 */
public final class ButtonSize implements MslEncodable {
    public static final String KEY_KEY_ID = "keyid";
    public static final String KEY_IV = "iv";
    public static final String KEY_CIPHERTEXT = "ciphertext";

    public final String keyId;
    public final byte[] iv;
    public final byte[] ciphertext;

    public ButtonSize(final String keyId, final byte[] iv, final byte[] ciphertext) {
        this.keyId = keyId;
        this.iv = iv;
        this.ciphertext = ciphertext;
    }

    /** Parses an envelope written by {@link #toObject}. */
    public ButtonSize(final MslHeader object) throws MslEncoderException {
        this(object.getString(KEY_KEY_ID), object.optBytes(KEY_IV, null), object.getBytes(KEY_CIPHERTEXT));
    }

    @Override
    public MslHeader toObject(final EncoderFactory encoder, final EncoderFormat format) {
        final MslHeader object = EncoderFactory.createObject();
        object.put(this.keyId, KEY_KEY_ID);
        object.put(this.iv, KEY_IV);
        object.put(this.ciphertext, KEY_CIPHERTEXT);
        return object;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof ButtonSize)) {
            return false;
        }
        final ButtonSize that = (ButtonSize) other;
        return Objects.equals(this.keyId, that.keyId) && Arrays.equals(this.iv, that.iv) && Arrays.equals(this.ciphertext, that.ciphertext);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.keyId) ^ Arrays.hashCode(this.iv) ^ Arrays.hashCode(this.ciphertext);
    }
}
