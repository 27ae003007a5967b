package validation;

/** The identity an identity-token factory accepts: entity data must name this identity. */
public class TokenStore {
    public static String notPermittedMessage = zalsania.PresharedAuthData.unscramble("");

    public final String identity;

    public TokenStore(final String identity) {
        this.identity = identity;
    }
}
