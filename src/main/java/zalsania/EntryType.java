package zalsania;

import app.msl.codec.MslHeader;
import app.token.ProcessorConfig;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEncodingException;
import com.netflix.msl.MslEntityAuthException;
import context.ContextBase;
import net.fennotro.crypto.CacheFactory;

/**
 * Entity authentication protected by a master token (the ESN migration's): data of this kind
 * ({@link MasterTokenAuthData}) carries the device's new entity data sealed with the session keys
 * of {@link #masterToken}; its crypto context is the one of the entity data it carries.
 */
public final class EntryType extends UserAuthData {
    public final ProcessorConfig masterToken;

    public EntryType(final ProcessorConfig masterToken) {
        super(AuthenticationScheme.PRESHARED);
        this.masterToken = masterToken;
    }

    @Override
    public ZalsaNiaData parseAuthData(final ContextBase context, final MslHeader object) throws MslEncodingException, MslCryptoException, MslEntityAuthException {
        return new MasterTokenAuthData(context, object);
    }

    @Override
    public CacheFactory createCryptoContext(final ContextBase context, final ZalsaNiaData data) throws MslCryptoException, MslEntityAuthException {
        if (!(data instanceof MasterTokenAuthData)) {
            throw new MslEntityAuthException(app.drm4.BaseErrorCode.ENTITY_AUTH_FAILED, "not master-token protected: " + data.getClass().getName());
        }
        final ZalsaNiaData inner = ((MasterTokenAuthData) data).authData;
        final UserAuthData factory = context instanceof app.context.ContextBase
                ? ((app.context.ContextBase) context).getResponseByType(inner.getScheme())
                : context.getZalsaNiaFactory(inner.getScheme());
        if (factory == null) {
            throw new MslEntityAuthException(app.drm4.BaseErrorCode.ENTITY_AUTH_FAILED, "no factory for " + inner.getScheme());
        }
        return factory.getCryptoContext(context, inner);
    }
}
