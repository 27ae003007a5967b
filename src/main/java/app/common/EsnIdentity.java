package app.common;

import validation.TokenStore;

/** The device's ESN as the identity its token-based (identity) entity authentication accepts. */
public final class EsnIdentity extends TokenStore {
    public static final Object companion = new Object();

    public EsnIdentity(final String esn) {
        super(esn);
    }
}
