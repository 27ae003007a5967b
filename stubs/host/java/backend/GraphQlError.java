package backend;

/**
 * Thrown by an {@link Operation} whose answer is a GraphQL error: the stand-in answers
 * {"data": null, "errors": [{"message": ..., "extensions": {"code": ..., and any further extensions}}]}.
 */
public final class GraphQlError extends Exception {
    public final String code;
    /** Extension fields the error carries besides its code (names as given, hidden ones included). */
    public final java.util.Map<String, Object> extensions = new java.util.LinkedHashMap<>();

    public GraphQlError(String code, String message) {
        super(message);
        this.code = code;
    }

    /** Adds an extension field to the error. */
    public GraphQlError with(String name, Object value) {
        extensions.put(name, value);
        return this;
    }
}
