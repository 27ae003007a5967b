package app.auth;

import java.util.Map;

/** A key exchange scheme as a payload context names it (same registry as {@link keyx.KeyExchangeScheme}). */
public class KeyExchangeScheme extends keyx.KeyExchangeScheme {
    public static final Map<String, keyx.KeyExchangeScheme> byName = BY_NAME;

    public KeyExchangeScheme(final String name) {
        super(name);
    }
}
