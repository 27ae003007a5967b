package com.netflix.msl.io;

/** Encoding or decoding an MSL object (JSON / binary) failed. */
public class MslEncoderException extends Exception {
    public MslEncoderException(final String message) {
        super(message);
    }

    public MslEncoderException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /** The string decoder of the MSL readers: hands its input back unchanged. */
    public static String decodeString(final String value) {
        return value;
    }
}
