package com.netflix.msl.client.error;

/** A DRM-backed MSL client step failed; the cause is the DRM or crypto error. */
public class RestoreKeyFailedException extends RuntimeException {
    public RestoreKeyFailedException(final Throwable cause) {
        super(cause);
    }

    public RestoreKeyFailedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
