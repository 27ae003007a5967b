package com.netflix.msl.client.error;

/** A DRM-backed MSL client step failed; the cause is the DRM or crypto error. */
public class EncryptFailedException extends RuntimeException {
    public EncryptFailedException(final Throwable cause) {
        super(cause);
    }

    public EncryptFailedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
