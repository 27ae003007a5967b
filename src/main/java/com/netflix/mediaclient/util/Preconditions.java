package com.netflix.mediaclient.util;

/** Argument checks of the SDK's own classes. */
public final class Preconditions {
    private Preconditions() {
    }

    /** @return {@code value}; @throws NullPointerException naming {@code message} when it is null */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
