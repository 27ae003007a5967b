package app.msl.store;

import app.drm.AppController;
import app.drm.DrmSessionManager;

/** The device's secondary (provisioned) MSL key. */
public final class SecondaryKeyStore extends PresharedKeyStore {
    public SecondaryKeyStore(final AppController controller, final DrmSessionManager drmSessionManager) {
        super(drmSessionManager.context, "nf_msl_secondary_key");
    }
}
