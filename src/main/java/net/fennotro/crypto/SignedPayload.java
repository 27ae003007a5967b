package net.fennotro.crypto;

import app.drm4.BaseErrorCode;
import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;

import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEncodingException;
import com.netflix.msl.io.MslEncoderException;

/** A signature envelope: the signature bytes as an encoded MSL object. */
public final class SignedPayload {
    public static final String KEY_SIGNATURE = "signature";
    public final byte[] signatureData;

    public SignedPayload(final byte[] signatureData) {
        this.signatureData = signatureData;
    }

    public byte[] toBytes(final EncoderFactory encoder, final EncoderFormat format) throws MslEncoderException {
        final MslHeader object = EncoderFactory.createObject();
        object.put(signatureData, KEY_SIGNATURE);
        return encoder.encodeObject(object, format);
    }

    public static SignedPayload parse(final byte[] data, final EncoderFactory encoder) throws MslEncodingException, MslCryptoException {
        try {
            final byte[] signature = encoder.parseObject(data).getBytes(KEY_SIGNATURE);
            if (signature.length == 0) {
                throw new MslCryptoException(BaseErrorCode.SIGNATURE_PARSE_ERROR, "empty signature");
            }
            return new SignedPayload(signature);
        } catch (MslEncoderException e) {
            throw new MslEncodingException(BaseErrorCode.ENCODING_ERROR, "signature envelope", e);
        }
    }
}
