package app.msl.zalsania;

import app.drm4.BaseErrorCode;
import app.msl.codec.MslHeader;
import app.msl.store.PresharedKeyStore;
import app.msl.util.CryptoHelper;

import com.netflix.msl.MslEncodingException;
import com.netflix.msl.MslEntityAuthException;

import context.ContextBase;
import net.fennotro.crypto.CacheFactory;
import zalsania.PresharedAuthData;
import zalsania.UserAuthData;
import zalsania.ZalsaNiaData;
import zalsania.ZalsaNiaScheme;

/** Entity authentication with a pre-shared key kept in a key store. */
public abstract class PresharedAuthFactory extends UserAuthData {
    public final PresharedKeyStore keyStore;
    public final CryptoHelper helper;

    protected PresharedAuthFactory(final ZalsaNiaScheme scheme, final PresharedKeyStore keyStore, final CryptoHelper helper) {
        super(scheme);
        this.keyStore = keyStore;
        this.helper = helper;
    }

    /** The crypto context of the key in use for {@code identity}, or null when there is no key. */
    public CacheFactory contextFor(final String identity) {
        final String key = keyStore.currentKey();
        return key == null ? null : helper.createContext(identity, key);
    }

    @Override
    public ZalsaNiaData parseAuthData(final ContextBase context, final MslHeader authData) throws MslEncodingException {
        return new PresharedAuthData(authData);
    }

    @Override
    public CacheFactory createCryptoContext(final ContextBase context, final ZalsaNiaData authData) throws MslEntityAuthException {
        final String identity = authData instanceof PresharedAuthData ? ((PresharedAuthData) authData).identity : null;
        final String key = keyStore.currentKey();
        if (key == null) {
            throw new MslEntityAuthException(BaseErrorCode.ENTITY_AUTH_FAILED, String.valueOf(identity));
        }
        return helper.createContext(identity, key);
    }
}
