package com.netflix.msl.io;

/** The encoded MSL data could not be parsed (bad token, nesting, limits). */
public class MslEncoderParseException extends MslEncoderException {
    public MslEncoderParseException(final String message) {
        super(message);
    }

    public MslEncoderParseException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
