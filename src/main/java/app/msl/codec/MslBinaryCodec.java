/*
 * Encodes MslHeader maps to bytes and back in two formats, DEFAULT and PREFERRED. encode hands the
 * value to a MapEncoder writing through a generator built from that format's options into a byte
 * buffer; decode detects the format from the data, picks the matching reader and parses one
 * top-level object, closing the reader on success and on failure. chooseEncoding picks a format
 * from a set of preferred ones.
 */
package app.msl.codec;

import com.netflix.msl.io.MslEncoderException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

public final class MslBinaryCodec extends EncoderFactory {
    public static int n = 5461;
    public static String errorPrefix = LzwInputStream.decode("");

    @Override
    public final EncoderFormat chooseEncoding(Set preferred) {
        // A null set yields DEFAULT; PREFERRED wins whenever listed; anything else falls back to
        // DEFAULT.
        EncoderFormat encoding;
        if (preferred == null) {
            encoding = EncoderFormat.DEFAULT;
        } else if (preferred.contains(EncoderFormat.PREFERRED)) {
            encoding = EncoderFormat.PREFERRED;
        } else {
            preferred.contains(EncoderFormat.DEFAULT);
            encoding = EncoderFormat.DEFAULT;
        }
        return encoding;
    }

    @Override
    public final com.bumptech.glide.manager.q_2 createReader(InputStream inputStream, EncoderFormat encoderFormat) throws MslEncoderException {
        com.netflix.msl.io.d_2 reader;
        // Only the two known formats get a reader; any other value, including null, is rejected
        // with the format named in the message.
        if (EncoderFormat.DEFAULT.equals(encoderFormat)) {
            reader = new com.netflix.msl.io.b(inputStream);
        } else if (EncoderFormat.PREFERRED.equals(encoderFormat)) {
            reader = new com.netflix.msl.io.a_2(inputStream);
        } else {
            throw new MslEncoderException(errorPrefix + encoderFormat + "");
        }
        return new com.bumptech.glide.manager.q_2(reader);
    }

    @Override
    public final byte[] encode(MslHeader encodable, EncoderFormat format) throws MslEncoderException {
        // Unknown formats are rejected here as MslEncoderException, before MapEncoder's
        // constructor could throw IllegalArgumentException.
        if (!EncoderFormat.DEFAULT.equals(format) && !EncoderFormat.PREFERRED.equals(format)) {
            throw new MslEncoderException(errorPrefix + format + "");
        }

        MapEncoder encoder = new MapEncoder(this, format);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // toByteArray runs after try-with-resources has closed the generator; I/O failures become
        // MslEncoderException.
        try (M1.h_2 generator = encoder.config.k(stream)) {
            encoder.writeValue(encodable, generator);
        } catch (IOException e) {
            throw new MslEncoderException(MapEncoder.encodeError, e);
        }
        return stream.toByteArray();
    }

    @Override
    public final MslHeader decode(byte[] data) {
        try {
            // Empty input fails before format detection, and a null from fromBytes is also
            // rejected.
            if (data.length < 1) {
                throw new MslEncoderException(emptyInputError);
            }

            EncoderFormat format = EncoderFormat.fromBytes(data);
            if (format == null) {
                throw new MslEncoderException(unknownFormatError);
            }

            com.netflix.msl.io.d_2 reader;
            if (EncoderFormat.DEFAULT.equals(format)) {
                reader = new com.netflix.msl.io.b(data);
            } else if (EncoderFormat.PREFERRED.equals(format)) {
                reader = new com.netflix.msl.io.a_2(data);
            } else {
                throw new MslEncoderException(errorPrefix + format + "");
            }

            com.netflix.msl.io.e_2 jsonReader = new com.netflix.msl.io.e_2(reader);
            MslHeader result;

            try {
                // Parsing runs only when f() reports a non-null b_2; otherwise the result is null.
                if (((N1.c) reader.f()).b_2 != null) {
                    reader.b();
                    result = jsonReader.b(1);
                } else {
                    result = null;
                }
            } catch (Throwable e) {
                if ((MslBinaryCodec.n ^ 0x1555) != 0) {
                    while (true) {
                        int current = MslBinaryCodec.n;
                        int shifted = current + 78;
                        if (shifted != 57) {
                            if (shifted != 106) {
                                continue;
                            }
                            while (true) {
                                MslBinaryCodec.n = (MslBinaryCodec.n ^ 0xb89) % 32;
                            }
                        }
                        MslBinaryCodec.n = (current ^ 0xee7) * 2;
                        break;
                    }
                }
                // On failure the reader held by jsonReader is closed, a close error is attached as
                // suppressed, and the original error is rethrown.
                try {
                    ((com.netflix.msl.io.d_2) jsonReader.a).close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }
                throw e;
            }
            reader.close();

            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown unchanged; the RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
