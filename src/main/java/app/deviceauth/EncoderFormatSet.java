package app.deviceauth;

import app.msl.codec.EncoderFormat;

import java.util.LinkedHashSet;

/** The encoder formats an MSL session accepts; also the session manager's string decoder. */
public final class EncoderFormatSet extends LinkedHashSet<EncoderFormat> {
    public static String decode(final String value) {
        return value;
    }
}
