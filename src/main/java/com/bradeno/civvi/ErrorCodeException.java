/*
 * Checked throwable pairing an integer code with a message and an optional wrapped cause.
 */
package com.bradeno.civvi;

public final class ErrorCodeException extends Throwable  {
    public ErrorCodeException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public ErrorCodeException(int code, String detailMessage, Exception throwable) {
        super(detailMessage, throwable);
        this.code = code;
    }

    /**
     * Fixed at construction by both constructors.
     */
    public final int code;
}
