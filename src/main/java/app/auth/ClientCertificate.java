package app.auth;

import app.msl.codec.MslHeader;

/** A request's user authentication data as the request names it (see {@link token.SessionToken}). */
public class ClientCertificate extends token.SessionToken {
    public ClientCertificate(final String scheme, final MslHeader authData) {
        super(scheme, authData);
    }
}
