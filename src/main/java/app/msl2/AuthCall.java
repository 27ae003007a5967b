package app.msl2;

/** The re-authentication code as a request's context names it (see {@link KeyContext}). */
public class AuthCall extends KeyContext {
    public AuthCall(final String code) {
        super(code);
    }

    /** {@code context} as an AuthCall (null stays null). */
    public static AuthCall of(final KeyContext context) {
        return context == null || context instanceof AuthCall ? (AuthCall) context : new AuthCall(context.code);
    }
}
