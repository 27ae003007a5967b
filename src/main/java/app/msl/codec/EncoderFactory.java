package app.msl.codec;

import com.bumptech.glide.manager.q_2;
import com.netflix.msl.io.MslEncoderException;

import java.io.InputStream;
import java.util.Set;

/**
 * Turns MSL objects into bytes and back in one of the {@link EncoderFormat}s, and opens readers
 * over encoded streams. Subclasses name the format choice {@code chooseEncoding} or
 * {@code selectFormat} and the stream reader {@code createReader} or {@code decodeStream}; each
 * name hands on to the other.
 */
public abstract class EncoderFactory {
    public static String emptyInputError = "No MSL data to decode.";
    public static String unknownFormatError = "The MSL data is in no known encoding.";

    /** A new, empty MSL object. */
    public static MslHeader createObject() {
        return new MslHeader();
    }

    /** A new, empty MSL array. */
    public static ChildAdapter createArray() {
        return new ChildAdapter();
    }

    /** Encodes {@code object} in {@code format}. */
    public abstract byte[] encode(MslHeader object, EncoderFormat format) throws MslEncoderException;

    /** Decodes an MSL object from {@code data}, telling the format from the data itself. */
    public abstract MslHeader decode(byte[] data) throws MslEncoderException;

    /** The format to use given the formats the peer accepts (null: none stated). */
    public EncoderFormat chooseEncoding(final Set preferred) {
        if (preferred != null && preferred.contains(EncoderFormat.PREFERRED)) {
            return EncoderFormat.PREFERRED;
        }
        return EncoderFormat.DEFAULT;
    }

    public EncoderFormat selectFormat(final Set<EncoderFormat> formats) {
        return chooseEncoding(formats);
    }

    /** A reader of the MSL values in {@code stream}, encoded in {@code format}. */
    public q_2 createReader(final InputStream stream, final EncoderFormat format) throws MslEncoderException {
        throw new MslEncoderException("No stream reader for " + format);
    }

    public q_2 decodeStream(final InputStream stream, final EncoderFormat format) throws MslEncoderException {
        return createReader(stream, format);
    }

    public final byte[] encodeObject(final MslHeader object, final EncoderFormat format) throws MslEncoderException {
        return encode(object, format);
    }

    public final byte[] encodeMessage(final MslHeader object, final EncoderFormat format) throws MslEncoderException {
        return encode(object, format);
    }

    public final MslHeader parseObject(final byte[] data) throws MslEncoderException {
        return decode(data);
    }

    public final MslHeader parseHeader(final byte[] data) throws MslEncoderException {
        return decode(data);
    }
}
