package app.msl.zalsania;

import zalsania.ZalsaNiaScheme;

/** The pre-shared-key entity authentication schemes of the device: its primary and secondary keys. */
public final class AuthScheme extends ZalsaNiaScheme {
    public static final AuthScheme PRIMARY = new AuthScheme("PSK");
    public static final AuthScheme SECONDARY = new AuthScheme("MGK");

    private AuthScheme(final String name) {
        super(name, true, true);
    }
}
