package com.netflix.msl.client.error;

/** A DRM-backed MSL client step failed; the cause is the DRM or crypto error. */
public class SignFailedException extends RuntimeException {
    public SignFailedException(final Throwable cause) {
        super(cause);
    }

    public SignFailedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
