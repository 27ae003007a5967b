package zalsania;

import app.msl.codec.MslHeader;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEncodingException;
import com.netflix.msl.MslEntityAuthException;
import context.ContextBase;
import net.fennotro.crypto.CacheFactory;

/**
 * The entity-authentication factory of one scheme: parses that scheme's entity data and builds
 * the crypto context that protects messages of an entity authenticated with it.
 */
public abstract class UserAuthData {
    public final ZalsaNiaScheme scheme;

    protected UserAuthData(final ZalsaNiaScheme scheme) {
        this.scheme = scheme;
    }

    public abstract ZalsaNiaData parseAuthData(ContextBase context, MslHeader authData) throws MslEncodingException, MslCryptoException, MslEntityAuthException;

    public abstract CacheFactory createCryptoContext(ContextBase context, ZalsaNiaData authData) throws MslCryptoException, MslEntityAuthException;

    /** The crypto context for {@code authData}. */
    public final CacheFactory getCryptoContext(final ContextBase context, final ZalsaNiaData authData) throws MslCryptoException, MslEntityAuthException {
        return createCryptoContext(context, authData);
    }
}
