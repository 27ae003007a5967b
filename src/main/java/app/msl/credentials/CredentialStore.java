package app.msl.credentials;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's MSL credentials; {@link #current} is the one in use (the primary one when there is
 * one, else the secondary one).
 */
public final class CredentialStore {
    public final List<Credential> credentials = new ArrayList<>();
    public Object current;

    public synchronized void add(final Credential credential) {
        credentials.add(credential);
        final Credential inUse = (Credential) current;
        if (inUse == null || (credential.type == CredentialType.PRIMARY && inUse.type != CredentialType.PRIMARY)) {
            current = credential;
        }
    }

    public synchronized Credential find(final CredentialType type) {
        for (final Credential credential : credentials) {
            if (credential.type == type) {
                return credential;
            }
        }
        return null;
    }
}
