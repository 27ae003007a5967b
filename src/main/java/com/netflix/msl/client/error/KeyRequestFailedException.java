package com.netflix.msl.client.error;

/** A DRM-backed MSL client step failed; the cause is the DRM or crypto error. */
public class KeyRequestFailedException extends RuntimeException {
    public KeyRequestFailedException(final Throwable cause) {
        super(cause);
    }

    public KeyRequestFailedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
