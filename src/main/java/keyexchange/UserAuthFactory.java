package keyexchange;

import context.ContextBase;
import net.fennotro.crypto.CacheFactory;

/**
 * A key exchange factory: turns the key request the client sent and the server's key response into
 * the crypto context that protects the session. Client-side factories do not generate requests or
 * responses of their own.
 */
public abstract class UserAuthFactory {
    public final FactoryKind kind;

    protected UserAuthFactory(final FactoryKind kind) {
        this.kind = kind;
    }

    public abstract CacheFactory createCryptoContext(ContextBase context, CryptoMessage request, SessionParams response);

    public abstract void generateRequest();

    public abstract void generateResponse();
}
