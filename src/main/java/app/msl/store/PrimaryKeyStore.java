package app.msl.store;

import app.drm.AppController;
import app.drm.DrmSessionManager;

/** The device's primary MSL key. */
public final class PrimaryKeyStore extends PresharedKeyStore {
    public PrimaryKeyStore(final AppController controller, final DrmSessionManager drmSessionManager) {
        super(drmSessionManager.context, "nf_msl_primary_key");
    }
}
