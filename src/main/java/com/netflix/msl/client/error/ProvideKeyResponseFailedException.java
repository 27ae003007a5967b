package com.netflix.msl.client.error;

/** A DRM-backed MSL client step failed; the cause is the DRM or crypto error. */
public class ProvideKeyResponseFailedException extends RuntimeException {
    public ProvideKeyResponseFailedException(final Throwable cause) {
        super(cause);
    }

    public ProvideKeyResponseFailedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
