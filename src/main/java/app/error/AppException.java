/*
 * Defines a runtime exception that carries an ErrorCode, a message and the underlying cause. Its
 * factory avoids nesting one AppException inside another.
 */
package app.error;

public final class AppException extends RuntimeException {
    public final Exception cause;
    public final ErrorCode errorCode;
    public final String message;

    public AppException(Exception exc, ErrorCode errorCode, String str) {
        super(str, exc);
        this.cause = exc;
        this.errorCode = errorCode;
        this.message = str;
    }

    public static AppException wrap(Exception exc, ErrorCode errorCode, String str) {
        // One level is unwrapped: the inner cause is reused, and its message is kept only when str
        // is null. The new errorCode always replaces the old one.
        if (exc instanceof AppException) {
            if (str == null) {
                str = ((AppException) exc).message;
            }
            exc = ((AppException) exc).cause;
        }
        return new AppException(exc, errorCode, str);
    }
}
