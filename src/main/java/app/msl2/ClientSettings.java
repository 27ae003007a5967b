package app.msl2;

import java.util.HashSet;
import java.util.Set;

/** The service tokens a message being built will carry (a message context may prune them). */
public final class ClientSettings {
    public final Set tokenFilters;

    public ClientSettings(final Set tokenFilters) {
        this.tokenFilters = tokenFilters == null ? new HashSet() : tokenFilters;
    }
}
