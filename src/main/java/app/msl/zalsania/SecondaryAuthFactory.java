package app.msl.zalsania;

import app.msl.store.SecondaryKeyStore;
import app.msl.util.CryptoHelper;

/** Entity authentication with the device's secondary (provisioned) key. */
public final class SecondaryAuthFactory extends PresharedAuthFactory {
    public SecondaryAuthFactory(final SecondaryKeyStore keyStore, final CryptoHelper helper) {
        super(AuthScheme.SECONDARY, keyStore, helper);
    }
}
