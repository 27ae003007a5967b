package backend;

/**
 * Thrown by an {@link Operation} whose answer is a GraphQL error: the stand-in answers
 * {"data": null, "errors": [{"message": ..., "extensions": {"code": ...}}]}.
 */
public final class GraphQlError extends Exception {
    public final String code;

    public GraphQlError(String code, String message) {
        super(message);
        this.code = code;
    }
}
