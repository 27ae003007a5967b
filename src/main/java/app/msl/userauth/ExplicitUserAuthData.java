package app.msl.userauth;

import zalsania.UserAuthData;
import zalsania.ZalsaNiaScheme;

/**
 * User authentication with explicit credentials (the user's own login): messages carrying it are
 * always encrypted.
 */
public abstract class ExplicitUserAuthData extends UserAuthData {
    protected ExplicitUserAuthData(final ZalsaNiaScheme scheme) {
        super(scheme);
    }
}
