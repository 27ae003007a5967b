package app.drm4;

/**
 * What kind of failure an MSL error code or error header names, and how the client should react
 * (retry, re-authenticate the entity, log the user out, ...). {@code value} is the number carried
 * in an MSL error header.
 */
public enum ErrorCategory {
    DEFAULT(0),
    CLIENT(1),
    SERVER(2),
    NETWORK(3),
    CRYPTO(4),
    PROTOCOL(5),
    DEVICE(6),
    LOGOUT_REQUIRED(7),
    RELOGIN_REQUIRED(8),
    SYSTEM(9);

    public final int value;

    ErrorCategory(final int value) {
        this.value = value;
    }

    /** The category whose value is {@code code}; an unknown value is refused. */
    public static ErrorCategory fromCode(final int code) {
        for (final ErrorCategory category : values()) {
            if (category.value == code) {
                return category;
            }
        }
        throw new IllegalArgumentException("Unknown error category " + code);
    }
}
