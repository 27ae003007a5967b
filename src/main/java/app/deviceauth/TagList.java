package app.deviceauth;

import app.msl.codec.EncoderFormat;

import java.util.LinkedHashSet;

/** The encoder formats an MSL context accepts (the ESN migration's); also a hidden-string decoder. */
public final class TagList extends LinkedHashSet<EncoderFormat> {
    /** Hidden strings are plain here: the input comes back unchanged. */
    public static String decodeWithKeyB(final String value) {
        return value;
    }
}
