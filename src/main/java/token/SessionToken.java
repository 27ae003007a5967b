package token;

import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslEncodable;
import app.msl.codec.MslHeader;

/** User authentication data a message carries: the scheme's name and its data object. */
public class SessionToken implements MslEncodable {
    public static final String KEY_SCHEME = "scheme";
    public static final String KEY_AUTHDATA = "authdata";

    public final String scheme;
    public final MslHeader authData;

    public SessionToken(final String scheme, final MslHeader authData) {
        this.scheme = scheme;
        this.authData = authData == null ? new MslHeader() : authData;
    }

    @Override
    public MslHeader toObject(final EncoderFactory encoder, final EncoderFormat format) {
        final MslHeader object = EncoderFactory.createObject();
        object.put(scheme, KEY_SCHEME);
        object.put(authData, KEY_AUTHDATA);
        return object;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof SessionToken && String.valueOf(scheme).equals(String.valueOf(((SessionToken) other).scheme))
                && authData.equals(((SessionToken) other).authData);
    }

    @Override
    public int hashCode() {
        return String.valueOf(scheme).hashCode() ^ authData.hashCode();
    }
}
