package app.msl.codec;

import com.netflix.msl.io.MslEncoderException;

/** The MSL session's encoder factory: the binary/JSON codec of the MSL objects. */
public final class CodecFactory extends EncoderFactory {
    private final MslBinaryCodec codec = new MslBinaryCodec();

    @Override
    public byte[] encode(final MslHeader object, final EncoderFormat format) throws MslEncoderException {
        return codec.encode(object, format);
    }

    @Override
    public MslHeader decode(final byte[] data) throws MslEncoderException {
        return codec.decode(data);
    }
}
