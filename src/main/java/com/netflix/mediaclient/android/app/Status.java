package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

/** The result of an SDK operation: its status code, whether it succeeded, and a message. */
public interface Status {
    StatusCode getStatusCode();

    boolean isError();

    boolean isSuccess();

    /** The same as getStatusCode(). */
    default StatusCode statusCode() {
        return getStatusCode();
    }

    /** The same as getStatusCode() (the shrinker's name). */
    default StatusCode b() {
        return getStatusCode();
    }

    /** The same as isSuccess() (the name the user agent uses). */
    default boolean isSucceeded() {
        return isSuccess();
    }

    String getMessage();

    boolean isRetryable();

    /** True when the status carries a message meant for the player. */
    default boolean shouldDisplayMessage() {
        String message = getMessage();
        return message != null && !message.isEmpty();
    }
}
