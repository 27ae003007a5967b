/*
 * Picks the default format for any offered set but does no actual work. Decoding a stream,
 * encoding a header and decoding bytes each throw MslInternalException with its own message field.
 */
package app.msl2;

import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;
import com.bumptech.glide.manager.q_2;
import com.netflix.msl.MslInternalException;

import java.io.InputStream;
import java.util.Set;

public final class UnsupportedEncoderFactory extends EncoderFactory {
    /**
     * Public and non-final, so a message can be replaced before a throw reads it.
     */
    public static String streamError = ProvisionTask.decodeString("");
    public static String parseError = ProvisionTask.decodeString("");
    public static String encodeError = ProvisionTask.decodeString("");

    @Override
    public final EncoderFormat selectFormat(final Set<EncoderFormat> formats) {
        // The offered formats are ignored, even when the set is empty or lacks DEFAULT.
        return EncoderFormat.DEFAULT;
    }

    @Override
    public final q_2 decodeStream(final InputStream stream, final EncoderFormat format) {
        throw new MslInternalException(UnsupportedEncoderFactory.streamError);
    }

    @Override
    public final byte[] encode(final MslHeader header, final EncoderFormat format) {
        throw new MslInternalException(UnsupportedEncoderFactory.encodeError);
    }

    @Override
    public final MslHeader decode(final byte[] data) {
        throw new MslInternalException(UnsupportedEncoderFactory.parseError);
    }
}
