package app.msl.zalsania;

import app.msl.store.PrimaryKeyStore;
import app.msl.util.CryptoHelper;

/** Entity authentication with the device's primary pre-shared key. */
public final class PrimaryAuthFactory extends PresharedAuthFactory {
    public PrimaryAuthFactory(final PrimaryKeyStore keyStore, final CryptoHelper helper) {
        super(AuthScheme.PRIMARY, keyStore, helper);
    }
}
