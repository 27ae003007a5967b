package com.netflix.msl;

/** A programming or configuration fault inside the MSL client (unchecked). */
public class MslInternalException extends RuntimeException {
    public MslInternalException(final String message) {
        super(message);
    }

    public MslInternalException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
