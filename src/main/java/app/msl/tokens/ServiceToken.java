package app.msl.tokens;

import app.msl.codec.EncodedObject;
import app.msl.core.MslContext;
import app.msl.crypto.CryptoContext;

/**
 * A service token: named application data the server asked the client to keep and send back,
 * possibly bound to a master token and a user id token.
 */
public final class ServiceToken {
    public static final String KEY_NAME = "name";
    public static final String KEY_DATA = "servicedata";

    public final MslContext context;
    public final EncodedObject tokenData;
    public final MasterToken masterToken;
    public final UserIdToken userIdToken;
    public final CryptoContext cryptoContext;
    public final String name;

    public ServiceToken(final MslContext context, final EncodedObject tokenData, final MasterToken masterToken, final UserIdToken userIdToken, final CryptoContext cryptoContext) {
        this.context = context;
        this.tokenData = tokenData;
        this.masterToken = masterToken;
        this.userIdToken = userIdToken;
        this.cryptoContext = cryptoContext;
        this.name = tokenData.optString(KEY_NAME, "");
    }

    public boolean isMasterTokenBound() {
        return masterToken != null;
    }

    public boolean isUserIdTokenBound() {
        return userIdToken != null;
    }

    public boolean isUnbound() {
        return masterToken == null && userIdToken == null;
    }

    @Override
    public String toString() {
        return "ServiceToken{" + name + "}";
    }
}
