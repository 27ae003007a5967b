package app.msl.client;

import app.drm.AppController;

import com.netflix.msl.MslException;

import java.io.IOException;

/**
 * Decides whether a failed MSL request is sent again: network failures are retried up to
 * {@link #MAX_RETRIES} times; MSL protocol and crypto failures are not.
 */
public final class RequestErrorHandler {
    public static final int MAX_RETRIES = 2;
    public final AppController controller;

    public RequestErrorHandler(final AppController controller) {
        this.controller = controller;
    }

    public boolean shouldRetry(final Throwable error, final int attempt) {
        if (attempt >= MAX_RETRIES || error instanceof MslException) {
            return false;
        }
        return error instanceof IOException;
    }
}
