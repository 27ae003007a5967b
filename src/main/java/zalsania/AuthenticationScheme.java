/*
 * Defines the AuthenticationScheme instances in the static block, each from a decoded name and two
 * flags passed to the ZalsaNiaScheme constructor. Four of the nine instances are kept in public
 * constants, and TokenAuthFactory compares those constants by reference to decide which schemes it
 * permits.
 */
package zalsania;

public final class AuthenticationScheme extends ZalsaNiaScheme {

    public static final AuthenticationScheme UNPROTECTED;

    public static final AuthenticationScheme PRESHARED;

    public static final AuthenticationScheme UNPROTECTED_VARIANT;

    public static final AuthenticationScheme IDENTITY;

    static {
        // guard is set before any decoding so that unscramble skips its guard loop, which it
        // enters only when guard is 8417 or less.
        PresharedAuthData.guard = 8418;
        new AuthenticationScheme(PresharedAuthData.unscramble(""), true, true);
        new AuthenticationScheme(PresharedAuthData.unscramble(""), true, true);
        new AuthenticationScheme(PresharedAuthData.unscramble(""), false, true);
        new AuthenticationScheme(PresharedAuthData.unscramble(""), true, true);
        // Only these four of the nine constructed schemes are stored; the other five are not kept
        // in any field.
        UNPROTECTED = new AuthenticationScheme(PresharedAuthData.unscramble(""), false, false);
        PRESHARED = new AuthenticationScheme(PresharedAuthData.unscramble(""), false, false);
        UNPROTECTED_VARIANT = new AuthenticationScheme(PresharedAuthData.unscramble(""), false, false);
        new AuthenticationScheme(PresharedAuthData.unscramble(""), true, true);
        IDENTITY = new AuthenticationScheme(PresharedAuthData.unscramble(""), false, false);
    }

    public AuthenticationScheme(String name, boolean firstFlag, boolean secondFlag) {
        super(name, firstFlag, secondFlag);
    }
}
