package app.msl.store;

import android.content.Context;

import app.deviceauth.SessionMslContext;
import app.drm.DrmSessionManager;
import app.drm4.StoredCryptoContext;
import app.drm4.WidevineCryptoContext;
import app.json.JsonArray;
import app.json.JsonObject;
import app.msl.codec.CodecFactory;
import app.msl.codec.EncodedObject;
import app.msl.crypto.CryptoContext;
import app.msl.tokens.MasterToken;
import app.msl.tokens.ServiceToken;
import app.msl.tokens.UserIdToken;

import com.netflix.mediaclient.util.PreferenceUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import storage.PropertyBag;

/**
 * The MSL token store kept in the SDK's preferences as JSON (the session manager reads it back when
 * it starts). Master tokens are saved only with a crypto context that can be saved (a Widevine
 * one); tokens bound to a master token that was not saved are not restored.
 */
public final class PersistentMslStore extends MslStore {
    public static int guardState = 4000;
    public static final String PREF_STORE = "nf_msl_store";
    public static final String PREF_KEY_USER_ID = "nf_msl_user_id";
    public static final String LOG_LOADING = "loading MSL store: ";
    public static final String MSG_NULL_CONTEXT = "MSL context is null";
    public static final String MSG_ENTRY_PREFIX = "unbound service token entry ";
    public static final String MSG_NOT_STRING_SUFFIX = " is not a string";
    public static final String KEY_MASTER_TOKENS = "mastertokens";
    public static final String KEY_TOKEN_DATA = "tokendata";
    public static final String KEY_CRYPTO_CONTEXT = "cryptocontext";
    public static final String KEY_USER_ID_TOKENS = "useridtokens";
    public static final String KEY_USER_ID = "userid";
    public static final String KEY_USER_ID_TOKEN_DATA = "useridtokendata";
    public static final String KEY_MASTER_SERIAL = "mtserialnumber";
    public static final String KEY_USER_SERIAL = "uitserialnumber";
    public static final String KEY_NON_REPLAYABLE_IDS = "nonreplayableids";
    public static final String KEY_NON_REPLAYABLE_ID = "nonreplayableid";
    public static final String KEY_UNBOUND_SERVICE_TOKENS = "unboundservicetokens";
    public static final String KEY_MASTER_BOUND_SERVICE_TOKENS = "mtboundservicetokens";
    public static final String KEY_USER_BOUND_SERVICE_TOKENS = "uitboundservicetokens";
    public static final String KEY_TOKENS = "tokens";
    public static final String KEY_SERVICE_TOKEN_DATA = "servicetokendata";

    public final Context context;
    public final CodecFactory codecFactory;
    public SessionMslContext mslContext;

    public PersistentMslStore(final Context context, final DrmSessionManager drmSessionManager, final CodecFactory codecFactory) {
        this.context = context;
        this.storage = drmSessionManager;
        this.codecFactory = codecFactory;
    }

    public EncodedObject parse(final String text) {
        return EncodedObject.parse(text);
    }

    /** A user-bound service token of a saved entry: bound to the user id token of userSerial. */
    public ServiceToken createUserBoundServiceToken(final List<ServiceToken> restored, final long userSerial, final JsonObject entry) {
        final EncodedObject data = parse(entry.getString(KEY_SERVICE_TOKEN_DATA));
        for (final ServiceToken token : restored) {
            if (token.userIdToken != null && token.userIdToken.serialNumber == userSerial
                    && token.tokenData.values.equals(data.values)) {
                return token;
            }
        }
        UserIdToken user = null;
        for (final UserIdToken candidate : userIdTokens.values()) {
            if (candidate != null && candidate.serialNumber == userSerial) {
                user = candidate;
                break;
            }
        }
        final MasterToken master = user == null ? null : user.masterToken;
        return new ServiceToken(mslContext, data, master, user, null);
    }

    private static PropertyBag exportState(final CryptoContext context) {
        if (context instanceof StoredCryptoContext) {
            return ((StoredCryptoContext) context).exportState();
        }
        return null;
    }

    @Override
    public synchronized void persist() {
        final JsonObject root = new JsonObject();
        final JsonArray masters = new JsonArray();
        for (final Map.Entry<MasterToken, CryptoContext> entry : cryptoContexts.entrySet()) {
            final PropertyBag state = exportState(entry.getValue());
            if (state == null) {
                continue;
            }
            masters.add(new JsonObject().put(KEY_TOKEN_DATA, entry.getKey().tokenData.toJsonString())
                    .put(KEY_CRYPTO_CONTEXT, state.toJson()));
        }
        root.put(KEY_MASTER_TOKENS, masters);
        final JsonArray users = new JsonArray();
        for (final Map.Entry<String, UserIdToken> entry : userIdTokens.entrySet()) {
            users.add(new JsonObject().put(KEY_USER_ID, entry.getKey())
                    .put(KEY_USER_ID_TOKEN_DATA, entry.getValue().tokenData.toJsonString())
                    .put(KEY_MASTER_SERIAL, entry.getValue().masterTokenSerialNumber));
        }
        root.put(KEY_USER_ID_TOKENS, users);
        final JsonArray ids = new JsonArray();
        for (final Map.Entry<Long, Long> entry : nonReplayableIds.entrySet()) {
            ids.add(new JsonObject().put(KEY_MASTER_SERIAL, entry.getKey()).put(KEY_NON_REPLAYABLE_ID, entry.getValue()));
        }
        root.put(KEY_NON_REPLAYABLE_IDS, ids);
        final JsonArray unbound = new JsonArray();
        for (final ServiceToken token : unboundServiceTokens) {
            unbound.add(token.tokenData.toJsonString());
        }
        root.put(KEY_UNBOUND_SERVICE_TOKENS, unbound);
        final JsonArray masterBound = new JsonArray();
        for (final Map.Entry<Long, Set<ServiceToken>> entry : masterBoundServiceTokens.entrySet()) {
            final JsonArray tokens = new JsonArray();
            for (final ServiceToken token : entry.getValue()) {
                final JsonObject item = new JsonObject().put(KEY_SERVICE_TOKEN_DATA, token.tokenData.toJsonString());
                if (token.userIdToken != null) {
                    item.put(KEY_USER_SERIAL, token.userIdToken.serialNumber);
                }
                tokens.add(item);
            }
            masterBound.add(new JsonObject().put(KEY_MASTER_SERIAL, entry.getKey()).put(KEY_TOKENS, tokens));
        }
        root.put(KEY_MASTER_BOUND_SERVICE_TOKENS, masterBound);
        final JsonArray userBound = new JsonArray();
        for (final Map.Entry<Long, Set<ServiceToken>> entry : userBoundServiceTokens.entrySet()) {
            final JsonArray tokens = new JsonArray();
            for (final ServiceToken token : entry.getValue()) {
                tokens.add(new JsonObject().put(KEY_SERVICE_TOKEN_DATA, token.tokenData.toJsonString()));
            }
            userBound.add(new JsonObject().put(KEY_USER_SERIAL, entry.getKey()).put(KEY_TOKENS, tokens));
        }
        root.put(KEY_USER_BOUND_SERVICE_TOKENS, userBound);
        PreferenceUtils.putString(context, PREF_STORE, root.toString());
        PreferenceUtils.putString(context, PREF_KEY_USER_ID, currentUser == null ? null : currentUser.userId);
    }

    @Override
    public synchronized void onReset() {
        super.onReset();
        PreferenceUtils.remove(context, PREF_KEY_USER_ID);
    }
}
