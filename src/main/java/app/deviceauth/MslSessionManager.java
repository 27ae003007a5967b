/*
 * Sets up the client's MSL machinery and restores its state: credential key stores, a persistent
 * token store filled from saved JSON, the main MSL context built from entity-authentication and
 * key-exchange factories, and a second session context tied to the device's ESN. The constructor
 * does this in a fixed order: it builds the stores and contexts, seeds the key stores from the
 * configured credentials, restores the persisted tokens under the store's monitor, and then, when
 * migration is needed, runs the device mismatch check or resets the store on failure.
 * createRequest wraps payloads in requests with fixed retry, key-exchange and timeout settings.
 * waitForRetry and reportError handle the pacing and logging of retried attempts. obtainSession
 * reuses or creates a DRM key-request session shared through LicenseSessionHolder.
 */
package app.deviceauth;

import app.compose.util.ComposeNodeHelper;
import app.config.ConfigAgent;
import app.drm.AppController;
import app.drm.DrmSessionManager;
import app.mediadrm.MediaDrmWrapper;
import app.drm.widevine.WidevineStrings;
import app.drm2.DrmErrorHandler;
import app.drm2.DrmSessionBase;
import app.drm2.KeyRequestInitData;
import app.drm2.LicenseSession;
import app.drm2.LicenseSessionHolder;
import app.drm4.KeySession;
import app.drm4.SessionCallback;
import app.drm4.StoredCryptoContext;
import app.drm4.UserTokenEntry;
import app.drm4.WidevineContextFactory;
import app.status2.BaseStatus;
import app.json.JsonArray;
import app.json.JsonObject;
import app.json.JsonTokener;
import app.msl.client.RequestErrorHandler;
import app.msl.codec.CodecFactory;
import app.msl.codec.EncodedObject;
import app.msl.codec.EncoderFormat;
import app.msl.core.DefaultProvider;
import app.msl.core.MslContext;
import app.msl.core.MslDefaults;
import app.msl.credentials.Credential;
import app.msl.credentials.CredentialStore;
import app.msl.credentials.CredentialType;
import app.msl.crypto.CryptoContext;
import app.msl.dispatch.HandlerChain;
import app.msl.zalsania.AuthScheme;
import app.msl.zalsania.AuthenticationUtils;
import app.msl.zalsania.IdentityAuthFactory;
import app.msl.zalsania.IdentityAuthScheme;
import app.msl.zalsania.PrimaryAuthFactory;
import app.msl.zalsania.SecondaryAuthFactory;
import app.network.MultiHandler;
import app.msl.keyx.KeyExchangeScheme;
import app.msl.monitor.MslDeviceMismatchMonitor;
import app.msl.request.MessageFactory;
import app.msl.request.MslRequest;
import app.msl.request.RequestBuilder;
import app.msl.store.MslStore;
import app.msl.store.PersistentMslStore;
import app.msl.store.PrimaryKeyStore;
import app.msl.store.SecondaryKeyStore;
import app.msl.tokens.MasterToken;
import app.msl.tokens.ServiceToken;
import app.msl.tokens.UserIdToken;
import app.msl.userauth.ExplicitUserAuthData;
import zalsania.UserAuthData;
import app.msl.util.CryptoHelper;
import app.msl.util.DeviceIdentity;
import app.msl.util.MslLog;
import app.msl.util.StringUtils;

import android.content.Context;

import app.common.EsnIdentity;
import app.common.EsnKeyFactory;
import app.context.ContextType;
import app.drm.AgentContext;
import app.msg.RequestContext;
import app.msl.codec.MslBinaryCodec;
import msl.header.RequestHeader;
import msl.store.DefaultMslStore;
import msl.store.DeviceAuthStore;
import mslrequest.MslSessionStore;
import zalsania.RsaAuthFactory;
import zalsania.TokenAuthFactory;
import zalsania.ZalsaNiaScheme;
import android.os.Looper;
import android.util.Base64;

import com.netflix.android.org.json.JSONException;
import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent;
import com.netflix.mediaclient.util.NetworkUtil;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.msl.EsnMigrationFailedException;
import com.netflix.msl.EsnMigrationFailedNoNetworkException;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.client.error.KeyRequestFailedException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The constructor does all setup and may throw, so a failed construction leaves no instance; later
 * calls rely on store, mslContext and sessionProvider being set there.
 */
public final class MslSessionManager implements ButtonComposables, ButtonSizeMapping, SessionErrorReporter {
    public static int guardState = 2017;
    /**
     * Key under which reportError records LOG_SOURCE as the error's source.
     */
    public static String LOG_KEY_SOURCE = EncoderFormatSet.decode("");
    public static String LOG_KEY_EXTRA = EncoderFormatSet.decode("");
    /**
     * Key under which reportError records the attempt number as text.
     */
    public static String LOG_KEY_RETRY = EncoderFormatSet.decode("");
    /**
     * Preference key under which the constructor saves the device ESN when migration fails while
     * offline.
     */
    public static String PREF_KEY_ESN = EncoderFormatSet.decode("");
    public static String LOG_SOURCE = EncoderFormatSet.decode("");
    public static String LOG_KEY_DETAIL = EncoderFormatSet.decode("");
    /**
     * Message of the IllegalArgumentException the constructor throws when the credential store
     * yields neither a primary nor a secondary credential.
     */
    public static String MSG_NO_CREDENTIALS = EncoderFormatSet.decode("");
    /**
     * Event logged just before EsnMigrationFailedNoNetworkException is thrown;
     * EVENT_MIGRATION_RESET and EVENT_MIGRATION_DONE below mark the online-failure and success
     * outcomes.
     */
    public static String EVENT_MIGRATION_FAILED_NO_NETWORK;
    public static String EVENT_MIGRATION_INFO;
    public static String EVENT_MIGRATION_RESET;
    public static String EVENT_MIGRATION_DONE;
    /**
     * Preference key of the saved user id, which the migration path reads to restore the current
     * user.
     */
    public static String PREF_KEY_USER_ID;
    /**
     * Key under which reportError records the name of the current credential's source.
     */
    public static String LOG_KEY_AUTH_SOURCE;
    public static String EVENT_MSL_ERROR;
    /**
     * Format string that createRequest fills with its three encryption flags and the endpoint.
     */
    public static String REQUEST_FORMAT;
    /**
     * Message of the IllegalStateException that waitForRetry throws when asked to sleep on the
     * main looper's thread.
     */
    public static String MSG_MAIN_THREAD;
    /** Keys of the MSL agent's bootstrap request object. */
    public static String PRIMARY_SECTION_KEY = EncoderFormatSet.decode("");
    public static String SECONDARY_SECTION_KEY = EncoderFormatSet.decode("");
    public static String VERSION_KEY = EncoderFormatSet.decode("");
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final AppController appController;
    public final Context context;
    /**
     * Supplies the Android context for network checks and preferences, and backs the key stores,
     * the persistent store and the DRM key-exchange factory.
     */
    public final DrmSessionManager drmSessionManager;
    /**
     * Passed to every request that createRequest builds.
     */
    public final RequestErrorHandler errorHandler;
    public final CodecFactory codecFactory;
    public final HandlerChain handlerChain;
    /**
     * Receives the primary credential in the constructor under its own monitor; the PRIMARY
     * factory from createZalsaNiaFactories reads from it.
     */
    public final PrimaryKeyStore primaryKeyStore;
    /**
     * Receives the secondary credential the same way, for the SECONDARY factory.
     */
    public final SecondaryKeyStore secondaryKeyStore;
    public final MessageFactory messageFactory;
    /**
     * The constructor's restore casts this to PersistentMslStore, so it must hold that type when
     * construction reaches that step; reset clears it under its monitor.
     */
    public MslStore store;
    public final EncoderFormat encoderFormat;
    /**
     * Built once in the constructor from the entity-authentication, key-exchange and
     * encoder-format settings.
     */
    public SessionMslContext mslContext;
    /*
     * The session as the ESN migration (app.msl.EsnMigrator) names it: the controller and Android
     * context, the MSL environment its requests go through, the MSL context that protects them
     * (cryptoContext), the session store opening their exchanges, the token store of the device's
     * master and user id tokens (esnStore) with its codec, the device's RSA keys, and the MSL
     * context of the session (sessionProvider).
     */
    public final AppController serviceContext;
    public final Context clientContext;
    public final AgentContext agentContext;
    /**
     * Refers to the same object as mslContext once the constructor has built it.
     */
    public SessionMslContext cryptoContext;
    public final MslSessionStore sessionStore = MslSessionStore.INSTANCE;
    /**
     * Binary codec shared by esnStore and, as its options, by the session provider.
     */
    public final MslBinaryCodec tokenStore = new MslBinaryCodec();
    public final DeviceAuthStore deviceAuthStore = new DeviceAuthStore();
    public DefaultMslStore esnStore;
    /**
     * Built only after esnStore and tokenStore exist, because buildSessionProvider reads both.
     */
    public PayloadConfig sessionProvider;

    static {
        EncoderFormatSet.decode("");
        // The remaining event, preference and format strings are set here rather than at their
        // declarations.
        EVENT_MIGRATION_FAILED_NO_NETWORK = EncoderFormatSet.decode("");
        EVENT_MIGRATION_INFO = EncoderFormatSet.decode("");
        EVENT_MIGRATION_RESET = EncoderFormatSet.decode("");
        EVENT_MIGRATION_DONE = EncoderFormatSet.decode("");
        PREF_KEY_USER_ID = EncoderFormatSet.decode("");
        LOG_KEY_AUTH_SOURCE = EncoderFormatSet.decode("");
        EncoderFormatSet.decode("");
        EVENT_MSL_ERROR = EncoderFormatSet.decode("");
        REQUEST_FORMAT = EncoderFormatSet.decode("");
        MSG_MAIN_THREAD = EncoderFormatSet.decode("");
    }

    /**
     * Throws EsnMigrationFailedNoNetworkException when migration fails while the device is
     * offline, and IllegalArgumentException when no credential is configured or the built MSL
     * context is null.
     */
    public MslSessionManager(AppController appController, DrmSessionManager drmSessionManager) throws EsnMigrationFailedNoNetworkException, MslCryptoException {
        this.appController = appController;
        this.context = ((DeviceAuthAgent) appController.authAgent).getClientContext().getContext();
        this.drmSessionManager = drmSessionManager;
        this.errorHandler = new RequestErrorHandler(appController);
        // Installs a process-wide default provider before any MSL object is created; each
        // construction replaces the previous one.
        MslDefaults.provider = new DefaultProvider();
        this.codecFactory = new CodecFactory();
        this.handlerChain = new HandlerChain(new MultiHandler(21));
        appController.getDeviceId();
        this.primaryKeyStore = new PrimaryKeyStore(appController, drmSessionManager);
        this.secondaryKeyStore = new SecondaryKeyStore(appController, drmSessionManager);
        this.messageFactory = new MessageFactory(this.codecFactory);
        // The store cannot parse tokens until it holds the MSL context, so its restore runs
        // further down, after the context is built.
        this.store = new PersistentMslStore(this.context, drmSessionManager, this.codecFactory);
        this.encoderFormat = EncoderFormat.DEFAULT;
        this.serviceContext = appController;
        this.clientContext = this.context;
        // Must come before esnStore, which takes this agent context.
        this.agentContext = new AgentContext(this);
        this.esnStore = new DefaultMslStore(this.clientContext, this.agentContext, this.tokenStore);
        this.sessionProvider = buildSessionProvider();
        AuthenticationUtils authUtils = ComposeNodeHelper.createAuthUtils(this.appController);
        MslStore mslStore = this.store;
        // Entity-authentication factories keyed by scheme: primary and secondary credentials plus
        // the device identity.
        HashMap zalsaNiaFactories = createZalsaNiaFactories();
        HashMap keyExchangeFactories = new HashMap<>();
        // DRM is the only key-exchange scheme offered to the main context, and the DRM session
        // manager backs it.
        keyExchangeFactories.put(KeyExchangeScheme.DRM, new WidevineContextFactory(this.drmSessionManager));
        // The context is offered exactly one encoder format, the default one.
        EncoderFormatSet formats = new EncoderFormatSet();
        formats.add(this.encoderFormat);
        MslContextBuilder builder = new MslContextBuilder();
        builder.authUtils = authUtils;
        builder.store = mslStore;
        builder.setZalsaNiaFactories(zalsaNiaFactories);
        builder.setKeyExchangeFactories(keyExchangeFactories);
        builder.codecFactory = this.codecFactory;
        builder.encoderFormats = formats;
        this.mslContext = builder.build();
        // Both fields now point at one context, so code using either sees the same state.
        this.cryptoContext = this.mslContext;
        ((DeviceAuthAgent) appController.authAgent).needsEsnMigration();
        CredentialStore credentials = ((ConfigAgent) appController.configAgent).getCredentialStore();
        // Each credential found goes into its key store under that store's monitor, so concurrent
        // readers of the store wait for the add.
        Credential secondary = credentials.find(CredentialType.SECONDARY);
        if (secondary != null) {
            String type = secondary.type.name();
            String value = secondary.value;
            synchronized (this.secondaryKeyStore) {
                this.secondaryKeyStore.add(type, value, true);
            }
        }
        Credential primary = credentials.find(CredentialType.PRIMARY);
        if (primary != null) {
            String type = primary.type.name();
            String value = primary.value;
            synchronized (this.primaryKeyStore) {
                this.primaryKeyStore.add(type, value, true);
            }
        }
        // One credential of either kind is enough; construction stops only if both are missing.
        if (secondary == null && primary == null) {
            throw new IllegalArgumentException(MSG_NO_CREDENTIALS);
        }
        // Relies on the PersistentMslStore assigned earlier in this constructor.
        PersistentMslStore persistentStore = (PersistentMslStore) this.store;
        SessionMslContext builtContext = this.mslContext;
        // The whole restore runs under the store's monitor, so other code that locks the store
        // waits until it is fully filled or has fallen back.
        synchronized (persistentStore) {
            // Tokens cannot be rebuilt without a context, so a null one ends construction here.
            if (builtContext == null) {
                throw new IllegalArgumentException(PersistentMslStore.MSG_NULL_CONTEXT);
            }
            // Every token parsed below is built against this context.
            persistentStore.mslContext = builtContext;
            String loadingMessage = PersistentMslStore.LOG_LOADING;
            // A null or empty saved string means nothing was persisted, and the whole restore is
            // skipped.
            String storeJson = PreferenceUtils.getString(((DrmSessionManager) persistentStore.storage).context, PersistentMslStore.PREF_STORE, null);
            // The labels steer the outcome: leaving restoreUser moves on to restore the saved user
            // from the filled maps, leaving restoreFallback after any parse error runs the lighter
            // fallback parse, and leaving load ends the restore.
            load: {
                if (!StringUtils.isEmpty(storeJson)) {
                    // Restore the persisted tokens; on any failure fall back to the newest master token and the saved user.
                    restoreFallback: {
                        restoreUser: {
                            ArrayList serviceTokens;
                            JsonArray userBoundArray;
                            int index;
                            try {
                                MslLog.debug(new StringBuilder(loadingMessage).append(storeJson).toString());
                                StringReader reader = new StringReader(storeJson);
                                JsonTokener tokener = new JsonTokener(reader);
                                JsonObject root = new JsonObject(tokener);
                                // Each master token is paired with its stored crypto context and
                                // keyed by the token itself.
                                JsonArray masterTokens = root.optJsonArray(PersistentMslStore.KEY_MASTER_TOKENS);
                                if (masterTokens != null) {
                                    for (int i = 0; i < masterTokens.values.size(); i++) {
                                        JsonObject entry = masterTokens.getJsonObject(i);
                                        EncodedObject tokenData = persistentStore.parse(entry.getString(PersistentMslStore.KEY_TOKEN_DATA));
                                        MasterToken masterToken = new MasterToken(persistentStore.mslContext, tokenData);
                                        JsonObject cryptoData = entry.getJsonObject(PersistentMslStore.KEY_CRYPTO_CONTEXT);
                                        StoredCryptoContext cryptoContext = new StoredCryptoContext(persistentStore.storage, persistentStore.mslContext, cryptoData);
                                        persistentStore.cryptoContexts.put(masterToken, cryptoContext);
                                    }
                                }
                                JsonArray userIdTokens = root.optJsonArray(PersistentMslStore.KEY_USER_ID_TOKENS);
                                if (userIdTokens != null) {
                                    for (int i = 0; i < userIdTokens.values.size(); i++) {
                                        JsonObject entry = userIdTokens.getJsonObject(i);
                                        // optString lets an entry without a user id load, and the
                                        // token is then stored under a null key.
                                        String userId = entry.optString(PersistentMslStore.KEY_USER_ID, null);
                                        EncodedObject tokenData = persistentStore.parse(entry.getString(PersistentMslStore.KEY_USER_ID_TOKEN_DATA));
                                        long masterSerial = entry.getLong(PersistentMslStore.KEY_MASTER_SERIAL);
                                        SessionMslContext tokenContext = persistentStore.mslContext;
                                        // Looks up master tokens loaded by the section above, so
                                        // that section must run first.
                                        MasterToken masterToken = persistentStore.findMasterToken(masterSerial);
                                        UserIdToken userIdToken = new UserIdToken(tokenData, masterToken, tokenContext);
                                        persistentStore.userIdTokens.put(userId, userIdToken);
                                    }
                                }
                                // Non-replayable ids are keyed by the serial number of their
                                // master token.
                                JsonArray nonReplayableIds = root.optJsonArray(PersistentMslStore.KEY_NON_REPLAYABLE_IDS);
                                if (nonReplayableIds != null) {
                                    for (int i = 0; i < nonReplayableIds.values.size(); i++) {
                                        JsonObject entry = nonReplayableIds.getJsonObject(i);
                                        Long masterSerial = entry.getLong(PersistentMslStore.KEY_MASTER_SERIAL);
                                        Long nonReplayableId = entry.getLong(PersistentMslStore.KEY_NON_REPLAYABLE_ID);
                                        persistentStore.nonReplayableIds.put(masterSerial, nonReplayableId);
                                    }
                                }
                                JsonArray unboundTokens = root.optJsonArray(PersistentMslStore.KEY_UNBOUND_SERVICE_TOKENS);
                                if (unboundTokens != null) {
                                    for (int i = 0; i < unboundTokens.values.size(); i++) {
                                        Object value = unboundTokens.get(i);
                                        // A non-string entry aborts the restore: for entry 2 the
                                        // JSONException message holds the prefix, 2 and the
                                        // suffix, and the catch sends control to the fallback.
                                        if (!(value instanceof String)) {
                                            String message = new StringBuilder(PersistentMslStore.MSG_ENTRY_PREFIX).append(i).append(PersistentMslStore.MSG_NOT_STRING_SUFFIX).toString();
                                            throw new JSONException(message);
                                        }
                                        EncodedObject tokenData = persistentStore.parse((String) value);
                                        SessionMslContext tokenContext = persistentStore.mslContext;
                                        // Unbound service tokens have no master token, user id
                                        // token or crypto context.
                                        ServiceToken serviceToken = new ServiceToken((MslContext) tokenContext, tokenData, (MasterToken) null, (UserIdToken) null, (CryptoContext) null);
                                        persistentStore.unboundServiceTokens.add(serviceToken);
                                    }
                                }
                                JsonArray masterBoundArray = root.optJsonArray(PersistentMslStore.KEY_MASTER_BOUND_SERVICE_TOKENS);
                                serviceTokens = new ArrayList<>();
                                if (masterBoundArray != null) {
                                    for (int i = 0; i < masterBoundArray.values.size(); i++) {
                                        JsonObject entry = masterBoundArray.getJsonObject(i);
                                        long masterSerial = entry.getLong(PersistentMslStore.KEY_MASTER_SERIAL);
                                        Long masterSerialKey = masterSerial;
                                        JsonArray tokens = entry.optJsonArray(PersistentMslStore.KEY_TOKENS);
                                        int tokenCount = tokens.values.size();
                                        HashSet tokenSet = new HashSet<>(tokenCount);
                                        // The set is placed in the map before it is filled, so a
                                        // failure partway leaves that serial with the tokens added
                                        // so far.
                                        persistentStore.masterBoundServiceTokens.put(masterSerialKey, tokenSet);
                                        for (int j = 0; j < tokens.values.size(); j++) {
                                            JsonObject tokenEntry = tokens.getJsonObject(j);
                                            EncodedObject tokenData = persistentStore.parse(tokenEntry.getString(PersistentMslStore.KEY_SERVICE_TOKEN_DATA));
                                            String userSerialKey = PersistentMslStore.KEY_USER_SERIAL;
                                            // The user serial defaults to -1 when it is absent or
                                            // unreadable, so the search below finds a token only
                                            // if one carries serial -1, and otherwise yields null.
                                            long userSerial = -1L;
                                            try {
                                                userSerial = tokenEntry.getLong(userSerialKey);
                                            } catch (Exception ignored) {}
                                            SessionMslContext tokenContext = persistentStore.mslContext;
                                            MasterToken masterToken = persistentStore.findMasterToken(masterSerial);
                                            // Linear search over the restored user id tokens for
                                            // the first one with the wanted serial; null entries
                                            // are skipped, and the result is null when nothing
                                            // matches.
                                            Iterator iterator = persistentStore.userIdTokens.values().iterator();
                                            UserIdToken userIdToken;
                                            while (true) {
                                                if (!iterator.hasNext()) {
                                                    userIdToken = null;
                                                    break;
                                                }
                                                userIdToken = (UserIdToken) iterator.next();
                                                if (userIdToken == null) {
                                                    continue;
                                                }
                                                if (userIdToken.serialNumber == userSerial) {
                                                    break;
                                                }
                                            }
                                            ServiceToken serviceToken = new ServiceToken((MslContext) tokenContext, tokenData, masterToken, userIdToken, (CryptoContext) null);
                                            tokenSet.add(serviceToken);
                                            // Tokens bound to both a master token and a user id
                                            // token are collected and handed to
                                            // createUserBoundServiceToken for the user-bound
                                            // entries below.
                                            if (serviceToken.isMasterTokenBound() && serviceToken.isUserIdTokenBound()) {
                                                serviceTokens.add(serviceToken);
                                            }
                                        }
                                    }
                                }
                                userBoundArray = root.optJsonArray(PersistentMslStore.KEY_USER_BOUND_SERVICE_TOKENS);
                                // Without a user-bound array, control goes straight to restoring
                                // the current user.
                                if (userBoundArray == null) {
                                    break restoreUser;
                                }
                                index = 0;
                            } catch (Throwable loadError) {
                                break restoreFallback;
                            }
                            // index and j survive across the separate try blocks, so an exception
                            // at any step, whether reading an entry or building one of its tokens,
                            // jumps to the fallback.
                            userBound: while (true) {
                                long userSerial;
                                JsonArray tokens;
                                HashSet tokenSet;
                                int j;
                                try {
                                    if (index >= userBoundArray.values.size()) {
                                        break;
                                    }
                                    JsonObject entry = userBoundArray.getJsonObject(index);
                                    userSerial = entry.getLong(PersistentMslStore.KEY_USER_SERIAL);
                                    Long userSerialKey = userSerial;
                                    tokens = entry.optJsonArray(PersistentMslStore.KEY_TOKENS);
                                    int tokenCount = tokens.values.size();
                                    tokenSet = new HashSet<>(tokenCount);
                                    // Each entry's set is keyed by its user serial and registered
                                    // before its tokens are built.
                                    persistentStore.userBoundServiceTokens.put(userSerialKey, tokenSet);
                                    j = 0;
                                } catch (Throwable loadError) {
                                    break restoreFallback;
                                }
                                do {
                                    try {
                                        // When an entry's tokens are done, the next entry is taken
                                        // by restarting the outer loop.
                                        if (j >= tokens.values.size()) {
                                            index++;
                                            continue userBound;
                                        }
                                        ServiceToken serviceToken = persistentStore.createUserBoundServiceToken(serviceTokens, userSerial, tokens.getJsonObject(j));
                                        tokenSet.add(serviceToken);
                                    } catch (Throwable loadError) {
                                        break restoreFallback;
                                    }
                                    j++;
                                } while (PersistentMslStore.guardState > 3897);
                                while (true) {
                                    int value = PersistentMslStore.guardState;
                                    int next = value + 325;
                                    if (next != 18) {
                                        if (next != 160) {
                                            continue;
                                        }
                                    } else {
                                        PersistentMslStore.guardState = (value >> 107) % 112 + value;
                                    }
                                    while (true) {
                                        PersistentMslStore.guardState >>= 28;
                                    }
                                }
                            }
                        }
                        try {
                            // Reached once every section has loaded: an empty saved user id ends
                            // the restore, and otherwise the newest master token is paired with
                            // that user's token, with currentUser left unset if either is missing.
                            String userId = PreferenceUtils.getString(((DrmSessionManager) persistentStore.storage).context, PersistentMslStore.PREF_KEY_USER_ID, null);
                            if (StringUtils.isEmpty(userId)) {
                                break load;
                            }
                            MasterToken masterToken = persistentStore.getNewestMasterToken();
                            UserIdToken userIdToken = persistentStore.getUserIdToken(userId);
                            if (masterToken != null && userIdToken != null) {
                                persistentStore.currentUser = new UserTokenEntry(userId, masterToken, userIdToken);
                            }
                            break load;
                        } catch (Throwable restoreError) {
                        }
                    }
                    // Fallback after a failed full restore: the JSON is parsed again only for
                    // master tokens and the saved user's token, and the store's maps are not
                    // filled further.
                    String userId = PreferenceUtils.getString(((DrmSessionManager) persistentStore.storage).context, PersistentMslStore.PREF_KEY_USER_ID, null);
                    if (!StringUtils.isEmpty(userId)) {
                        try {
                            StringReader reader = new StringReader(storeJson);
                            JsonTokener tokener = new JsonTokener(reader);
                            JsonObject root = new JsonObject(tokener);
                            JsonArray masterTokens = root.optJsonArray(PersistentMslStore.KEY_MASTER_TOKENS);
                            if (masterTokens != null) {
                                // Keeps the newest token by isNewerThan: with three tokens, each
                                // is compared with the best seen so far and replaces it only when
                                // newer.
                                MasterToken newest = null;
                                for (int i = 0; i < masterTokens.values.size(); i++) {
                                    EncodedObject tokenData = persistentStore.parse(masterTokens.getJsonObject(i).getString(PersistentMslStore.KEY_TOKEN_DATA));
                                    SessionMslContext tokenContext = persistentStore.mslContext;
                                    MasterToken masterToken = new MasterToken(tokenContext, tokenData);
                                    if (newest == null || masterToken.isNewerThan(newest)) {
                                        newest = masterToken;
                                    }
                                }
                                if (newest != null) {
                                    JsonArray userIdTokens = root.optJsonArray(PersistentMslStore.KEY_USER_ID_TOKENS);
                                    if (userIdTokens != null) {
                                        int i = 0;
                                        while (true) {
                                            UserIdToken userIdToken;
                                            if (i < userIdTokens.values.size()) {
                                                JsonObject entry = userIdTokens.getJsonObject(i);
                                                // Unlike the full restore this uses getString, so an
                                                // entry without a user id throws, and the empty
                                                // catch below ends the fallback with no current user
                                                // set.
                                                String entryUserId = entry.getString(PersistentMslStore.KEY_USER_ID);
                                                EncodedObject tokenData = persistentStore.parse(entry.getString(PersistentMslStore.KEY_USER_ID_TOKEN_DATA));
                                                long masterSerial = entry.getLong(PersistentMslStore.KEY_MASTER_SERIAL);
                                                // An entry qualifies only if it is bound to the
                                                // newest master token's serial and belongs to the
                                                // saved user: with the newest serial at 7, an entry
                                                // for serial 5 is skipped; the first match wins.
                                                if (newest.serialNumber != masterSerial || !userId.equals(entryUserId)) {
                                                    i++;
                                                    continue;
                                                }
                                                SessionMslContext tokenContext = persistentStore.mslContext;
                                                userIdToken = new UserIdToken(tokenData, newest, tokenContext);
                                            } else {
                                                userIdToken = null;
                                            }
                                            // If no entry matched, currentUser keeps whatever
                                            // value it had.
                                            if (userIdToken != null) {
                                                persistentStore.currentUser = new UserTokenEntry(userId, newest, userIdToken);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Throwable fallbackError) {}
                    }
                }
            }
        }
        DrmSessionManager sessionManager = this.drmSessionManager;
        AppController controller = this.appController;
        if (((DeviceAuthAgent) controller.authAgent).needsEsnMigration()) {
            try {
                // Keeps the catch clause valid for checked exceptions the calls below may throw.
                if (false) {
                    throw (MslEntityAuthException) null;
                }
                if (false) {
                    throw (KeyRequestFailedException) null;
                }
                MslStore currentStore = this.store;
                // The current user is cleared under the store's monitor before the mismatch check,
                // so no earlier user carries over into migration.
                synchronized (currentStore) {
                    currentStore.currentUser = null;
                }
                // Runs the device mismatch check for this manager; its exceptions land in the
                // catch below.
                MslDeviceMismatchMonitor.of(this).check();
                MslStore restoredStore = this.store;
                // The same user restore as in the persistent load, this time using the manager's
                // own preference key.
                String userId = PreferenceUtils.getString(((DrmSessionManager) restoredStore.storage).context, PREF_KEY_USER_ID, null);
                if (!StringUtils.isEmpty(userId)) {
                    MasterToken masterToken = restoredStore.getNewestMasterToken();
                    UserIdToken userIdToken = restoredStore.getUserIdToken(userId);
                    if (masterToken != null && userIdToken != null) {
                        restoredStore.currentUser = new UserTokenEntry(userId, masterToken, userIdToken);
                    }
                }
                // Logs success with no error and no extra fields.
                DrmSessionManager.logHandledError(EVENT_MIGRATION_DONE, null, null);
            } catch (EsnMigrationFailedException | MslEntityAuthException | MslCryptoException | KeyRequestFailedException migrationError) {
                // Offline, the device's ESN is saved to preferences and construction fails;
                // online, the store is reset, the reset is logged and construction completes.
                if (!NetworkUtil.isConnected(sessionManager.context)) {
                    String esn = ((DeviceAuthAgent) controller.authAgent).getIdentity().esn;
                    Context appContext = sessionManager.context;
                    PreferenceUtils.putString(appContext, PREF_KEY_ESN, esn);
                    DrmSessionManager.logHandledError(EVENT_MIGRATION_FAILED_NO_NETWORK, null, null);
                    throw new EsnMigrationFailedNoNetworkException();
                }
                reset();
                DrmSessionManager.logHandledError(EVENT_MIGRATION_RESET, null, null);
            }
        }
    }

    /**
     * Encryption is required when the user auth data is explicit or the caller forces it, so
     * explicit data with forceEncryption false still gives requiresEncryption true; explicitAuth
     * alone reports the data's type.
     */
    public final MslRequest createRequest(byte[] payload, String endpoint, UserAuthData userAuthData, Boolean userAuthRequired, boolean forceEncryption) {
        boolean encrypt = (userAuthData instanceof ExplicitUserAuthData) || forceEncryption;
        boolean explicitAuth = userAuthData instanceof ExplicitUserAuthData;
        boolean requiresEncryption = encrypt;
        String.format(Locale.US, REQUEST_FORMAT, Boolean.valueOf(requiresEncryption), Boolean.valueOf(forceEncryption), Boolean.valueOf(explicitAuth), endpoint);
        RequestBuilder builder = new RequestBuilder();
        builder.userAuthData = userAuthData;
        builder.sessionManager = this;
        builder.payload = payload;
        builder.endpoint = endpoint;
        builder.userAuthRequired = userAuthRequired;
        builder.messageFactory = this.messageFactory;
        builder.requiresEncryption = requiresEncryption;
        // Fixed settings: integrity-only protection off, renewable, key exchange allowed, retries
        // on error and a timeout of 60000 ms, which is 60 seconds.
        builder.integrityOnly = Boolean.FALSE;
        builder.renewable = Boolean.TRUE;
        builder.keyExchange = true;
        builder.errorHandler = this.errorHandler;
        builder.retryOnError = true;
        builder.timeoutMs = 60000;
        return builder.build();
    }

    /** The device's entity-authentication factories of the session's MSL context: RSA keys and its ESN. */
    public final HashMap buildProviderMap() {
        HashMap factories = new HashMap<>();
        // RSA entity authentication uses the device's auth store with EsnKeyFactory, and identity
        // authentication uses the ESN read at each call.
        factories.put(ZalsaNiaScheme.RSA, new RsaAuthFactory(this.deviceAuthStore, new EsnKeyFactory()));
        factories.put(zalsania.AuthenticationScheme.IDENTITY, new TokenAuthFactory(new EsnIdentity(this.serviceContext.getEsn())));
        return factories;
    }

    /** The session's MSL context: the device's entity data, its token store, factories and encoder format. */
    public final PayloadConfig buildSessionProvider() {
        // The session context's only key-exchange type is keyed by ContextType and backed by
        // agentContext rather than by the DRM session manager used for mslContext.
        HashMap keyExchangeFactories = new HashMap<>();
        keyExchangeFactories.put(ContextType.WIDEVINE, new WidevineContextFactory(this.agentContext));
        TagList formats = new TagList();
        formats.add(this.encoderFormat);
        PayloadBuilder builder = new PayloadBuilder();
        builder.metadata = ComposeNodeHelper.createButtonSize(this.serviceContext);
        // settings is the ESN token store and options the binary codec; both must already be set
        // when this runs, as the constructor ensures.
        builder.settings = this.esnStore;
        builder.addMappings(buildProviderMap());
        builder.addExtraMappings(keyExchangeFactories);
        builder.options = this.tokenStore;
        builder.tags = formats;
        return builder.build();
    }

    /** The message of an MSL request for the device's ESN: its payload and what it is sent for. */
    public final RequestHeader buildHeader(byte[] body, String esn, RequestContext requestContext, Boolean includeTokens, boolean nonReplayable) {
        // A null includeTokens counts as false, because only Boolean.TRUE makes the flag true.
        return new RequestHeader(body, esn, requestContext, Boolean.TRUE.equals(includeTokens), nonReplayable);
    }

    /**
     * Empties the token store in two locked passes and persists after each, with onReset running
     * between them outside the lock; master- and user-bound service tokens are cleared in both
     * passes, and unbound service tokens only in the second.
     */
    public final void reset() {
        MslStore tokenStore = this.store;
        synchronized (tokenStore) {
            tokenStore.cryptoContexts.clear();
            tokenStore.nonReplayableIds.clear();
            tokenStore.userIdTokens.clear();
            tokenStore.userBoundServiceTokens.clear();
            tokenStore.masterBoundServiceTokens.clear();
            tokenStore.persist();
        }
        this.store.onReset();
        MslStore serviceTokenStore = this.store;
        synchronized (serviceTokenStore) {
            serviceTokenStore.unboundServiceTokens.clear();
            serviceTokenStore.masterBoundServiceTokens.clear();
            serviceTokenStore.userBoundServiceTokens.clear();
            serviceTokenStore.persist();
        }
    }

    /**
     * Attempt 0 or below returns at once; any later attempt sleeps one second, and throws
     * IllegalStateException if called on the main looper's thread.
     */
    public final void waitForRetry(int attempt) {
        if (attempt > 0) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException(MSG_MAIN_THREAD);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException interrupted) {
                // Restores the interrupt flag so callers can still see it; the wait then ends
                // early.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Does nothing while offline; otherwise logs EVENT_MSL_ERROR with the error and a map of the
     * source, the current credential's source name and the attempt as text, so attempt 2 is
     * recorded as "2".
     */
    public final void reportError(int attempt, Throwable error) {
        DrmSessionManager sessionManager = this.drmSessionManager;
        if (!NetworkUtil.isConnected(sessionManager.context)) {
            return;
        }
        AppController controller = this.appController;
        CredentialStore credentials = ((ConfigAgent) controller.configAgent).getCredentialStore();
        ((ConfigAgent) controller.configAgent).getCredentialStore();
        HashMap map = new HashMap<>();
        map.put(LOG_KEY_SOURCE, LOG_SOURCE);
        map.put(LOG_KEY_AUTH_SOURCE, ((Credential) credentials.current).source.name());
        map.put(LOG_KEY_RETRY, String.valueOf(attempt));
        DrmSessionManager.logHandledError(EVENT_MSL_ERROR, error, map);
    }

    /**
     * Returns the shared license session's callback, creating a DRM session and key request only
     * when the current callback lacks non-empty request data. The instance is read under the
     * holder class's lock, and the whole check-and-create then runs under that instance's lock, so
     * concurrent callers share one callback. Any throwable is rethrown unchanged through
     * sneakyThrow.
     */
    public final SessionCallback obtainSession() {
        try {
            LicenseSession manager;
            synchronized (LicenseSessionHolder.class) {
                manager = LicenseSessionHolder.instance;
            }
            SessionCallback session;
            synchronized (manager) {
                SessionCallback current = manager.callback;
                byte[] existingRequest;
                // Reuse requires a callback whose key session holds request data with at least one
                // byte.
                if (current != null && (existingRequest = current.keySession.requestData) != null && existingRequest.length > 0) {
                    Log.debug(DrmSessionBase.tag, WidevineStrings.decode(""));
                } else {
                    Log.debug(DrmSessionBase.tag, WidevineStrings.decode(""));
                    String requestPrefix = WidevineStrings.decode("");
                    String fallbackText = null;
                    KeySession state = null;
                    created: {
                        Throwable failure;
                        failed: {
                            MediaDrmWrapper drm;
                            try {
                                Log.debug(DrmSessionBase.tag, WidevineStrings.decode(""));
                                drm = manager.drmWrapper;
                                // Without a DRM wrapper no session is opened and state stays null,
                                // which ends in the IllegalStateException further down.
                                if (drm == null) {
                                    Log.debug(DrmSessionBase.tag, WidevineStrings.decode(""));
                                    break created;
                                }
                                state = new KeySession();
                            } catch (Throwable t) {
                                failure = t;
                                break failed;
                            }
                            try {
                                // Every opened session increments openSessionCount, including the
                                // one opened on the retry path.
                                state.sessionId = drm.mediaDrm.openSession();
                                manager.openSessionCount.incrementAndGet();
                                Log.debug(DrmSessionBase.tag, WidevineStrings.decode(""));
                                MediaDrmWrapper requestDrm = manager.drmWrapper;
                                byte[] sessionId = state.sessionId;
                                byte[] initData = KeyRequestInitData.initData;
                                HashMap<String, String> parameters = new HashMap<>();
                                String mimeType = MediaDrmWrapper.MIME_TYPE;
                                // Key type 2 is MediaDrm.KEY_TYPE_OFFLINE, and the request is made
                                // with no optional parameters.
                                byte[] data = requestDrm.mediaDrm.getKeyRequest(sessionId, initData, mimeType, 2, parameters).getData();
                                state.requestData = data;
                                // A missing or empty request is logged and its session handed to
                                // discardSession, but the flow still goes on to create the
                                // callback.
                                if (data == null || data.length <= 0) {
                                    Log.warn(DrmSessionBase.tag, WidevineStrings.decode(""));
                                    manager.discardSession(state);
                                }
                                if (Log.isDebugEnabled) {
                                    String tag = DrmSessionBase.tag;
                                    StringBuilder builder = new StringBuilder(requestPrefix);
                                    byte[] request = state.requestData;
                                    // Logged only when debug is enabled; flag 2 is Base64.NO_WRAP,
                                    // so the request prints on one line, and a null request prints
                                    // fallbackText instead.
                                    Log.debug(tag, builder.append(request != null ? Base64.encodeToString(request, 2) : fallbackText).append("").toString());
                                }
                                Log.debugFormat(DrmSessionBase.tag, WidevineStrings.decode(""), Integer.valueOf(manager.openSessionCount.get()));
                            } catch (Throwable t) {
                                failure = t;
                                break failed;
                            }
                            if (app.drm2.DrmSessionManager.guardValue <= 8696) {
                                int value;
                                while (true) {
                                    value = app.drm2.DrmSessionManager.guardValue;
                                    int next = value + 65;
                                    if (next == 95) {
                                        break;
                                    }
                                    if (next != 141) {
                                        if (next != 154) {
                                            continue;
                                        }
                                    } else {
                                        app.drm2.DrmSessionManager.guardValue = (value * 116 + value) * 79;
                                    }
                                    app.drm2.DrmSessionManager.guardValue >>= 117;
                                }
                                app.drm2.DrmSessionManager.guardValue = value % 42 >> 105;
                            }
                            break created;
                        }
                        // Both failure points lead here: the failure is logged and one retry is
                        // tried if manager.recoverFromReset accepts it.
                        Log.error(DrmSessionBase.tag, WidevineStrings.decode(""), failure);
                        // Retry once with a fresh session when the failure is recoverable.
                        if (manager.recoverFromReset(failure)) {
                            try {
                                MediaDrmWrapper drm = manager.drmWrapper;
                                state.sessionId = drm.mediaDrm.openSession();
                                manager.openSessionCount.incrementAndGet();
                                MediaDrmWrapper requestDrm = manager.drmWrapper;
                                byte[] sessionId = state.sessionId;
                                byte[] initData = KeyRequestInitData.initData;
                                HashMap<String, String> parameters = new HashMap<>();
                                String mimeType = MediaDrmWrapper.MIME_TYPE;
                                byte[] data = requestDrm.mediaDrm.getKeyRequest(sessionId, initData, mimeType, 2, parameters).getData();
                                state.requestData = data;
                                // A non-empty request ends the retry successfully; an empty one is
                                // discarded and the callback is still created.
                                if (data != null && data.length > 0) {
                                    break created;
                                }
                                Log.warn(DrmSessionBase.tag, WidevineStrings.decode(""));
                                manager.discardSession(state);
                                break created;
                            } catch (Throwable retryError) {
                                Log.error(DrmSessionBase.tag, WidevineStrings.decode(""), retryError);
                            }
                        }
                        // Reached when recovery is refused or the retry itself throws: the session
                        // is discarded, the failure is wrapped, mapped to a status code for
                        // logging, and thrown.
                        manager.discardSession(state);
                        manager.openSessionCount.get();
                        KeyRequestFailedException exception = new KeyRequestFailedException(failure);
                        BaseStatus errorInfo = ((DrmErrorHandler) manager.errorReporter).mapException(exception);
                        StatusCode statusCode = errorInfo.statusCode;
                        DrmErrorHandler.logError(statusCode, exception);
                        throw exception;
                    }
                    // state is null only when no DRM wrapper was available.
                    if (state == null) {
                        throw new IllegalStateException(WidevineStrings.decode(""));
                    }
                    // Stored on the shared instance so that later calls reuse it while its request
                    // data stays non-empty.
                    manager.callback = new SessionCallback(state, null);
                }
                session = manager.callback;
            }
            return session;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final HashMap createZalsaNiaFactories() {
        String deviceId = appController.getDeviceId();
        if ((guardState ^ 0x7e1) != 0) {
            while (true) {
                int value = guardState;
                int next = value + 39;
                if (next != 96) {
                    if (next != 223) {
                        continue;
                    }
                } else {
                    guardState = value >> 14 ^ 0x476;
                }
                while (true) {
                    guardState = guardState % 125 * 20;
                }
            }
        }
        // The device identity factory is built from the device id read at the start of this
        // method.
        DeviceIdentity identity = new DeviceIdentity(deviceId);
        HashMap map = new HashMap<>();
        // Each credential factory gets its own CryptoHelper and reads the key store seeded in the
        // constructor.
        CryptoHelper primaryHelper = new CryptoHelper();
        map.put(AuthScheme.PRIMARY, new PrimaryAuthFactory(this.primaryKeyStore, primaryHelper));
        CryptoHelper secondaryHelper = new CryptoHelper();
        map.put(AuthScheme.SECONDARY, new SecondaryAuthFactory(this.secondaryKeyStore, secondaryHelper));
        IdentityAuthFactory identityFactory = new IdentityAuthFactory(identity);
        map.put(IdentityAuthScheme.DEVICE, identityFactory);
        return map;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so the original throwable, checked or not,
        // leaves unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }
}
