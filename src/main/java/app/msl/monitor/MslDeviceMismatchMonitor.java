package app.msl.monitor;

import android.content.Context;

import app.deviceauth.MslSessionManager;
import app.drm4.StoredCryptoContext;
import app.msl.EsnMigrator;
import app.msl.crypto.CryptoContext;
import app.msl.store.MslStore;
import app.msl.tokens.MasterToken;
import app.msl.tokens.UserIdToken;

import com.netflix.mediaclient.service.deviceauth.EsnIdentity;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.msl.EsnMigrationFailedException;
import com.netflix.msl.MslCryptoException;

import java.util.Map;

import msl.store.DefaultMslStore;
import token.ProcessorConfig;
import token.ResultSink;

/**
 * The session manager's ESN migration, when the device's ESN changed: the session's master and
 * user id tokens are handed to the migration's token store (the manager's {@code esnStore}), the
 * ESN they were issued to to the migration's preference, and {@link EsnMigrator} moves the session
 * to the current ESN (or resets it when there is nothing to move). On success the pending ESN is
 * forgotten; a failed migration throws as the migrator does.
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
        final Context context = sessionManager.context;
        handOverTokens();
        PreferenceUtils.putString(context, EsnMigrator.esnPrefKey, PreferenceUtils.getString(context, EsnIdentity.PREF_KEY_PENDING_ESN, null));
        try {
            new EsnMigrator(sessionManager).migrateEsn();
        } finally {
            PreferenceUtils.remove(context, EsnMigrator.esnPrefKey);
        }
        PreferenceUtils.remove(context, EsnIdentity.PREF_KEY_PENDING_ESN);
    }

    /** The session store's master tokens (with their crypto contexts) and user id tokens, in the migration's store. */
    private void handOverTokens() {
        final MslStore store = sessionManager.store;
        final DefaultMslStore esnStore = sessionManager.esnStore;
        synchronized (store) {
            for (Map.Entry<MasterToken, CryptoContext> entry : store.cryptoContexts.entrySet()) {
                final MasterToken token = entry.getKey();
                final CryptoContext crypto = entry.getValue();
                esnStore.entityTokens.put(
                        new ProcessorConfig(sessionManager.sessionProvider, token.serialNumber, token.sequenceNumber, token.expiration, token.expiration, token.identity),
                        crypto instanceof StoredCryptoContext ? ((StoredCryptoContext) crypto).delegate : crypto);
            }
            for (Map.Entry<String, UserIdToken> entry : store.userIdTokens.entrySet()) {
                final UserIdToken token = entry.getValue();
                final long expiration = token.masterToken == null ? Long.MAX_VALUE : token.masterToken.expiration;
                esnStore.userTokens.put(entry.getKey(), new ResultSink(token.serialNumber, token.masterTokenSerialNumber, expiration));
            }
        }
    }
}
