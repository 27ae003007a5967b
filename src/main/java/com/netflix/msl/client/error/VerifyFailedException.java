package com.netflix.msl.client.error;

/** A DRM-backed MSL client step failed; the cause is the DRM or crypto error. */
public class VerifyFailedException extends RuntimeException {
    public VerifyFailedException(final Throwable cause) {
        super(cause);
    }

    public VerifyFailedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
