package app.msl.codec;

import com.netflix.msl.io.MslEncoderException;

/** An MSL value that encodes as an MSL object ({@link #toObject}) and so as bytes. */
public interface MslEncodable extends ConnectionWatcher {
    MslHeader toObject(EncoderFactory encoder, EncoderFormat format) throws MslEncoderException;

    default byte[] toByteArray(final EncoderFactory encoder, final EncoderFormat format) throws MslEncoderException {
        return encoder.encodeObject(toObject(encoder, format), format);
    }

    /** The encoded bytes of this value in {@code format}. */
    default byte[] encode(final EncoderFactory encoder, final EncoderFormat format) throws MslEncoderException {
        return toByteArray(encoder, format);
    }

    @Override
    default MslHeader a(final EncoderFactory encoder, final EncoderFormat format) throws MslEncoderException {
        return toObject(encoder, format);
    }
}
