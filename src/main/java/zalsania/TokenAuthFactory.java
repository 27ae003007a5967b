/*
 * Creates crypto contexts for token-based entity authentication. parseAuthData reads
 * SignatureAuthData from a header; createCryptoContext checks the data type, then whether this
 * factory's scheme and the data's identity are permitted, and on success returns a new
 * ReplayCache(1). Checked exceptions leave createCryptoContext undeclared through rethrow.
 */
package zalsania;

import app.drm4.BaseErrorCode;

import app.msl.codec.MslHeader;

import validation.TokenStore;

import net.fennotro.crypto.CacheFactory;
import net.fennotro.crypto.ReplayCache;

import context.ContextBase;

import com.netflix.msl.MslEncodingException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.MslInternalException;

import java.util.Objects;

public final class TokenAuthFactory extends UserAuthData {

    public static String wrongTypeMessage;

    public final TokenStore tokenStore;

    static {
        PresharedAuthData.guard = 8418;
        wrongTypeMessage = PresharedAuthData.unscramble("");
    }

    public TokenAuthFactory(TokenStore tokenStore) {
        super(ZalsaNiaScheme.TOKEN_BASED);
        this.tokenStore = tokenStore;
    }

    @Override
    public final CacheFactory createCryptoContext(ContextBase contextBase, ZalsaNiaData zalsaNiaData) {
        try {
            // Only SignatureAuthData is accepted; any other type raises MslInternalException
            // naming its class.
            if (!(zalsaNiaData instanceof SignatureAuthData)) {
                throw new MslInternalException(new StringBuilder(wrongTypeMessage).append(zalsaNiaData.getClass().getName()).append("").toString());
            }
            String identity = ((SignatureAuthData) zalsaNiaData).identity;
            TokenStore tokenStore = this.tokenStore;
            ZalsaNiaScheme scheme = this.scheme;
            Objects.toString(scheme);
            // Token-based and identity schemes need a matching identity; otherwise only the unprotected schemes pass.
            if (scheme != ZalsaNiaScheme.TOKEN_BASED && scheme != AuthenticationScheme.IDENTITY ? scheme != AuthenticationScheme.UNPROTECTED && scheme != AuthenticationScheme.UNPROTECTED_VARIANT : !tokenStore.identity.equals(identity)) {
                // The message joins the store's not-permitted text, the identity and the scheme
                // name.
                throw new MslEntityAuthException(BaseErrorCode.ENTITY_SCHEME_NOT_PERMITTED, new StringBuilder(TokenStore.notPermittedMessage).append(identity).append("").append(scheme.name).toString());
            }
            return new ReplayCache(1);
        } catch (Throwable thrown) {
            // rethrow never returns; writing throw lets the method end without a return statement.
            throw rethrow(thrown);
        }
    }

    @Override
    public final ZalsaNiaData parseAuthData(ContextBase contextBase, MslHeader headerVar) throws MslEncodingException {
        return new SignatureAuthData(headerVar);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
