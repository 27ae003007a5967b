package app.encoders;

/** Firebase encoders-json's EncodingException (final there, so the project keeps its own): a value that the JSON encoder cannot write. */
public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }

    public EncodingException(String message, Exception cause) {
        super(message, cause);
    }
}
