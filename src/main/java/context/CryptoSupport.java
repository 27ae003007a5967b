package context;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Makes sure the JCA providers the MSL crypto contexts use are installed (Bouncy Castle, added
 * once, after the platform's own providers).
 */
public final class CryptoSupport {
    public static final CryptoSupport INSTANCE = new CryptoSupport();

    private CryptoSupport() {
    }

    public synchronized void init() {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }
}
