package zalsania;

import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslEncodable;
import app.msl.codec.MslHeader;

import app.drm4.BaseErrorCode;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEncodingException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.io.MslEncoderException;
import context.ContextBase;

/**
 * Entity authentication data: which scheme authenticates the sending entity and that scheme's
 * data. Encodes as an object holding the scheme name and the scheme's own data object.
 */
public abstract class ZalsaNiaData implements MslEncodable {
    public static final String KEY_SCHEME = "scheme";
    public static final String KEY_AUTHDATA = "authdata";

    public final ZalsaNiaScheme scheme;

    protected ZalsaNiaData(final ZalsaNiaScheme scheme) {
        this.scheme = scheme;
    }

    /**
     * Parses entity authentication data written by {@link #toObject}: the scheme must be known and
     * accepted by {@code context}, whose factory for it parses the scheme's data.
     */
    public static ZalsaNiaData create(final ContextBase context, final MslHeader object) throws MslEncodingException, MslCryptoException, MslEntityAuthException {
        try {
            final String name = object.getString(KEY_SCHEME);
            final ZalsaNiaScheme scheme = ZalsaNiaScheme.BY_NAME.get(name);
            if (scheme == null) {
                throw new MslEntityAuthException(BaseErrorCode.ENTITY_AUTH_FACTORY_NOT_FOUND, name);
            }
            final UserAuthData factory = context.getZalsaNiaFactory(scheme);
            if (factory == null) {
                throw new MslEntityAuthException(BaseErrorCode.ENTITY_AUTH_FACTORY_NOT_FOUND, name);
            }
            return factory.parseAuthData(context, object.getObject(KEY_AUTHDATA, context.getEncoderFactory()));
        } catch (final MslEncoderException e) {
            throw new MslEncodingException(BaseErrorCode.ENCODING_ERROR, "entity authentication data " + object, e);
        }
    }

    public final ZalsaNiaScheme getScheme() {
        return this.scheme;
    }

    /** The identity of the authenticated entity. */
    public abstract String getIdentity();

    /** The scheme's own data as an MSL object. */
    public abstract MslHeader toMslObject(EncoderFactory encoder, EncoderFormat format) throws MslEncoderException;

    /** The scheme's own data, encoded. */
    public byte[] toMslEncoding(final EncoderFactory encoder, final EncoderFormat format) throws MslEncoderException {
        return encoder.encodeObject(toMslObject(encoder, format), format);
    }

    /** The scheme's own data as an object, for dumps of a header's crypto context. */
    public MslHeader getAuthData(final EncoderFactory encoder, final EncoderFormat format) throws MslEncoderException, MslCryptoException {
        return toMslObject(encoder, format);
    }

    @Override
    public MslHeader toObject(final EncoderFactory encoder, final EncoderFormat format) throws MslEncoderException {
        final MslHeader object = EncoderFactory.createObject();
        object.put(this.scheme.name, KEY_SCHEME);
        object.put(toMslObject(encoder, format), KEY_AUTHDATA);
        return object;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ZalsaNiaData)) {
            return false;
        }
        return this.scheme.equals(((ZalsaNiaData) obj).scheme);
    }

    @Override
    public int hashCode() {
        return this.scheme.hashCode();
    }
}
