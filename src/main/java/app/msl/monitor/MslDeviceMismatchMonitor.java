package app.msl.monitor;

import android.content.Context;

import app.deviceauth.MslSessionManager;
import app.drm4.BaseErrorCode;
import app.msl.store.MslStore;
import app.msl.tokens.MasterToken;

import com.netflix.mediaclient.service.deviceauth.EsnIdentity;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.msl.EsnMigrationFailedException;
import com.netflix.msl.MslCryptoException;

/**
 * Checks, when the device's ESN changed, that the MSL session may go on: the newest stored master
 * token must have been issued to the current ESN (tokens without an identity are accepted). On
 * success the pending ESN is forgotten.
 */
public final class MslDeviceMismatchMonitor {
    public final MslSessionManager sessionManager;

    private MslDeviceMismatchMonitor(final MslSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public static MslDeviceMismatchMonitor of(final MslSessionManager sessionManager) {
        return new MslDeviceMismatchMonitor(sessionManager);
    }

    public void check() throws EsnMigrationFailedException, MslCryptoException {
        final String esn = sessionManager.appController.getDeviceId();
        if (esn == null) {
            throw new MslCryptoException(BaseErrorCode.ENTITY_AUTH_DATA_MISSING, "no device id");
        }
        final MslStore store = sessionManager.store;
        final MasterToken newest;
        synchronized (store) {
            newest = store.getNewestMasterToken();
        }
        if (newest != null && newest.identity != null && !newest.identity.equals(esn)) {
            throw new EsnMigrationFailedException("master token issued to " + newest.identity, null);
        }
        final Context context = sessionManager.context;
        PreferenceUtils.remove(context, EsnIdentity.PREF_KEY_PENDING_ESN);
    }
}
