package com.netflix.msl.client.error;

/** A DRM-backed MSL client step failed; the cause is the DRM or crypto error. */
public class DecryptFailedException extends RuntimeException {
    public DecryptFailedException(final Throwable cause) {
        super(cause);
    }

    public DecryptFailedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
