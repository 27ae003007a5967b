package app.msl.zalsania;

import zalsania.ZalsaNiaScheme;

/** Entity authentication by the device identity alone (no keys: neither encrypts nor signs). */
public final class IdentityAuthScheme extends ZalsaNiaScheme {
    public static final IdentityAuthScheme DEVICE = new IdentityAuthScheme("NONE_DEVICE");

    private IdentityAuthScheme(final String name) {
        super(name, false, false);
    }
}
