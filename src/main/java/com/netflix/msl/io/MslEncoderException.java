package com.netflix.msl.io;

/** Encoding or decoding an MSL object (JSON / binary) failed. */
public class MslEncoderException extends Exception {
    public MslEncoderException(final String message) {
        super(message);
    }

    public MslEncoderException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
