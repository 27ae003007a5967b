package app.context;

import app.auth.KeyExchangeScheme;

/** The key-exchange schemes an MSL context registers its key-exchange factories under. */
public final class ContextType extends KeyExchangeScheme {
    public static final ContextType WIDEVINE = new ContextType("WIDEVINE");

    private ContextType(final String name) {
        super(name);
    }
}
