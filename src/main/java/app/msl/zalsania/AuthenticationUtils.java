package app.msl.zalsania;

import zalsania.ZalsaNiaScheme;

/**
 * Which entity authentication schemes the MSL client accepts for an identity: the device's own
 * identity may use every scheme; any other identity only the key-based ones.
 */
public final class AuthenticationUtils {
    public final String deviceIdentity;

    public AuthenticationUtils(final String deviceIdentity) {
        this.deviceIdentity = deviceIdentity;
    }

    public boolean isSchemePermitted(final String identity, final ZalsaNiaScheme scheme) {
        if (identity != null && identity.equals(deviceIdentity)) {
            return true;
        }
        return scheme != IdentityAuthScheme.DEVICE;
    }
}
