package app.msl2;

import app.msl.codec.MslHeader;

/** User authentication data as a full header carries it (see {@link token.SessionToken}). */
public class UserAuthData extends token.SessionToken {
    public UserAuthData(final String scheme, final MslHeader authData) {
        super(scheme, authData);
    }
}
