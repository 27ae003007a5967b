package app.msl.zalsania;

import app.drm4.BaseErrorCode;
import app.msl.codec.MslHeader;
import app.msl.util.DeviceIdentity;

import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEncodingException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.io.MslEncoderException;

import context.ContextBase;
import net.fennotro.crypto.CacheFactory;
import zalsania.IdentityAuthData;
import zalsania.UserAuthData;
import zalsania.ZalsaNiaData;

/**
 * Entity authentication by identity alone: accepts only the device's own identity, and has no
 * keys of its own (messages of such an entity are protected by the key exchange).
 */
public final class IdentityAuthFactory extends UserAuthData {
    public final DeviceIdentity identity;

    public IdentityAuthFactory(final DeviceIdentity identity) {
        super(IdentityAuthScheme.DEVICE);
        this.identity = identity;
    }

    @Override
    public ZalsaNiaData parseAuthData(final ContextBase context, final MslHeader authData) throws MslEncodingException, MslEntityAuthException {
        final String id;
        try {
            id = authData.getString(IdentityAuthData.identityKey);
        } catch (MslEncoderException e) {
            throw new MslEncodingException(BaseErrorCode.ENCODING_FAILED, String.valueOf(authData), e);
        }
        if (identity.identity == null || !identity.identity.equals(id)) {
            throw new MslEntityAuthException(BaseErrorCode.UNKNOWN_IDENTITY, id);
        }
        return new IdentityAuthData(id);
    }

    @Override
    public CacheFactory createCryptoContext(final ContextBase context, final ZalsaNiaData authData) throws MslCryptoException {
        throw new MslCryptoException(BaseErrorCode.ENCRYPT_NOT_SUPPORTED, identity.identity);
    }
}
