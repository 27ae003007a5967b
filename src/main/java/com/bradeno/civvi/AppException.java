/*
 * Checked throwable with no message or cause, identified only by its type.
 */
package com.bradeno.civvi;

public final class AppException extends Throwable {
    public AppException() {
    }
}
