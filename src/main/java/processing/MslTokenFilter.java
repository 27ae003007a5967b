package processing;

/**
 * A service token as a message header carries it: besides its name, data and bindings, whether it
 * was requested and its renewal window / expiration (-1: none).
 */
public class MslTokenFilter extends token.MslTokenFilter {
    public final boolean request;
    public final long renewalWindow;
    public final long expiration;

    public MslTokenFilter(final String name, final byte[] data, final boolean encrypted, final tokens.ProcessorConfig masterToken,
                          final app.token.ResultSink userToken, final boolean request, final long renewalWindow, final long expiration) {
        super(name, data, encrypted, masterToken, userToken);
        this.request = request;
        this.renewalWindow = renewalWindow;
        this.expiration = expiration;
    }

    /** Bound to a master token. */
    public final boolean isBound() {
        return isMasterTokenBound();
    }

    /** Bound to a user id token. */
    public final boolean isUserBound() {
        return isUserTokenBound();
    }
}
