package app.msl2;

/** Why user authentication data is asked for again: the server's re-authentication code, or none. */
public class KeyContext {
    public final String code;

    public KeyContext(final String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
