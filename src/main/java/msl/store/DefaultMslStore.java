/*
 * Keeps in memory a crypto context per ProcessorConfig, ResultSink user tokens by user id, a
 * sequence number per ProcessorConfig serial, and MslTokenFilter tokens held unbound or indexed by
 * master serial and by user serial. The overridden mutators lock on the instance and call
 * saveState after changing state. saveState serializes every collection into one MslObject and
 * writes its text to shared preferences. Insertions check bindings first, so a bound token is
 * accepted only while what it is bound to is stored. Removing a ProcessorConfig closes its DRM
 * session and, unless another stored one shares its serial, cascades to its sequence number, user
 * tokens and bound tokens.
 */
package msl.store;

import app.network.MslEnvironment;

import api.MslStore;

import app.drm.DrmSessionManager;

import app.msl.codec.MslEncodable;
import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;

import android.content.Context;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.util.ByteFormatter;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.msl.MslException;
import com.netflix.msl.MslInternalException;
import com.netflix.msl.io.MslEncoderException;

import token.MslTokenFilter;
import token.ProcessorConfig;
import token.ResultSink;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import widevine.ButtonVariant;
import app.drm4.BaseErrorCode;
import app.drm4.KeySession;
import app.drm4.WidevineCryptoContext;

import app.drm.MediaDrmCrypto;

import net.fennotro.crypto.CacheFactory;

import app.resources.ResourceFactory;

import app.mediadrm.MediaDrmWrapper;

import codec.TextCodec;
import data.MslArray;
import data.MslObject;

public class DefaultMslStore implements MslStore {
    /**
     * Message texts and storage keys; saveState names each section and field of the persisted
     * object with the key fields, so changing one changes the stored layout.
     */
    public static String entityFiltersKey = ManagedAgent.decode("");
    public static String negativeLengthPrefix = ManagedAgent.decode("");
    public static String nullEntityMessage = ManagedAgent.decode("");
    public static String charsetName = ManagedAgent.decode("");
    public static String entityDataKey = ManagedAgent.decode("");
    public static String noTokenLogMessage = ManagedAgent.decode("");
    public static String userTokenKey = ManagedAgent.decode("");
    public static String nullContextMessage = ManagedAgent.decode("");
    public static String counterRangeSuffix = ManagedAgent.decode("");
    public static String missingFilterMessage = ManagedAgent.decode("");
    public static String filterSetKey = ManagedAgent.decode("");
    public static String serialKey = ManagedAgent.decode("");
    public static String entityListKey = ManagedAgent.decode("");
    public static String entityTokenKey = ManagedAgent.decode("");
    public static String userTokenDataKey = ManagedAgent.decode("");
    public static String sequenceKey = ManagedAgent.decode("");
    public static String removeFailureMessage = ManagedAgent.decode("");
    public static String formatMessage = ManagedAgent.decode("");
    public static String removeKeysFailureMessage = ManagedAgent.decode("");
    public static String deleteKeysMessage = ManagedAgent.decode("");
    public static String masterTokensKey = ManagedAgent.decode("");
    public static String debugFormat = ManagedAgent.decode("");
    public static String deleteFailureMessage = ManagedAgent.decode("");
    public static String serialNumberKey = ManagedAgent.decode("");
    public static String filterMapKey = ManagedAgent.decode("");
    public static String tokenNotFoundMessage = ManagedAgent.decode("");
    public static String counterOverflowMessage = ManagedAgent.decode("");
    public static String logoutFailureMessage = ManagedAgent.decode("");
    public static String userTokensListKey = ManagedAgent.decode("");
    public static String serializedPrefix = ManagedAgent.decode("");
    public static String mismatchMessage = ManagedAgent.decode("");
    public static String storageKey = ManagedAgent.decode("");
    public static String sequenceListKey = ManagedAgent.decode("");
    public static String tokenDataKey = ManagedAgent.decode("");
    public static String illegalStateMessage = ManagedAgent.decode("");
    public static String prefixMessage = ManagedAgent.decode("");
    public static int scrambleState;
    public static int flowState;
    /**
     * Set by removeEntity to the current user id, the newest stored ProcessorConfig and that
     * user's token, when such a token exists; otherwise left as it was.
     */
    public ButtonVariant currentUserAuth;
    public final EncoderFactory encoderFactory;
    /**
     * Crypto context per ProcessorConfig; its key set is the list of stored ProcessorConfig values
     * that the binding checks, findLatestZalsaNiaData and saveState iterate. A null context is
     * routed to removal by putEntityData instead of being stored.
     */
    public final ConcurrentHashMap<ProcessorConfig, CacheFactory> entityTokens = new ConcurrentHashMap<ProcessorConfig, CacheFactory>();
    public final MslEnvironment mslContext;
    /**
     * Tokens whose master and user serial numbers are both -1; addTokens files every other token
     * into the two serial indexes instead.
     */
    public final HashSet<MslTokenFilter> globalTokens;
    /**
     * User tokens keyed by user id; storeUserToken admits a value only when it is bound to a
     * stored ProcessorConfig.
     */
    public final ConcurrentHashMap<String, ResultSink> userTokens;
    /**
     * Last issued sequence number per ProcessorConfig serial number; a missing entry counts as 0.
     */
    public final HashMap<Long, Long> sequenceNumbers;
    /**
     * Tokens bound to a user, keyed by that user's serial number; a token bound to both a master
     * and a user sits here and in tokensByMasterSerial.
     */
    public final HashMap<Long, Set<MslTokenFilter>> tokensByUserSerial;
    /**
     * Tokens bound to a master, keyed by master serial, including ones that are also user-bound;
     * getTokens and saveState tell the two kinds apart with isUserTokenBound.
     */
    public final HashMap<Long, Set<MslTokenFilter>> tokensByMasterSerial;
    
    static {
        DefaultMslStore.scrambleState = 6492;
    }
    
    /**
     * The collections are created before the null checks, and context is only checked, never
     * stored. encoderFactory is not checked here; encodeToString hands it to each token's encode
     * call.
     */
    public DefaultMslStore(final Context context, final MslEnvironment mslContext, final EncoderFactory encoderFactory) {
        this.globalTokens = new HashSet<MslTokenFilter>();
        this.userTokens = new ConcurrentHashMap<String, ResultSink>();
        this.sequenceNumbers = new HashMap<Long, Long>();
        this.tokensByUserSerial = new HashMap<Long, Set<MslTokenFilter>>();
        this.tokensByMasterSerial = new HashMap<Long, Set<MslTokenFilter>>();
        if (context == null) {
            throw new IllegalArgumentException(DefaultMslStore.nullContextMessage);
        }
        if (mslContext == null) {
            throw new IllegalArgumentException(DefaultMslStore.nullEntityMessage);
        }
        this.mslContext = mslContext;
        this.encoderFactory = encoderFactory;
    }
    
    /**
     * Scans every stored ProcessorConfig and keeps a candidate when it is the first seen or
     * isNewerThan the current pick, so an empty store yields null. With candidates A, B, C in
     * iteration order where B is newer than A and C is not newer than B, the result is B.
     */
    @Override
    public final synchronized ProcessorConfig findLatestZalsaNiaData() {
        ProcessorConfig processorConfig = null;
        final Iterator<ProcessorConfig> iterator = this.entityTokens.keySet().iterator();
        while (iterator.hasNext()) {
            final ProcessorConfig candidate = iterator.next();
            if (processorConfig != null && !candidate.isNewerThan(processorConfig)) {
                continue;
            }
            processorConfig = candidate;
        }
        return processorConfig;
    }
    
    /**
     * Validates first: a ResultSink needs a non-null ProcessorConfig it is bound to, else
     * MslException. The result is a new set holding every unbound token, the tokens indexed under
     * the ProcessorConfig's serial that are not user-bound, and the ResultSink's user-indexed
     * tokens bound to that ProcessorConfig. With both arguments null only unbound tokens come
     * back.
     */
    @Override
    public final synchronized Set<MslTokenFilter> getTokens(final ProcessorConfig processorConfig, final ResultSink resultSink) throws MslException {
        if (resultSink != null) {
            if (processorConfig == null) {
                throw new MslException(BaseErrorCode.MASTER_TOKEN_NULL);
            }
            if (!resultSink.isBoundTo(processorConfig)) {
                throw new MslException(BaseErrorCode.USER_TOKEN_NOT_BOUND, new StringBuilder(DefaultMslStore.prefixMessage).append(resultSink.masterSerialNumber).append(DefaultMslStore.mismatchMessage).append(processorConfig.serialNumber).toString());
            }
        }
        final HashSet<MslTokenFilter> set = new HashSet<MslTokenFilter>();
        set.addAll(this.globalTokens);
        if (processorConfig != null) {
            // Master-indexed tokens that are also user-bound are skipped here; they are returned
            // only through the user index below, so a caller without the matching user never gets
            // them.
            final Set<MslTokenFilter> masterBound = this.tokensByMasterSerial.get(processorConfig.serialNumber);
            if (masterBound != null) {
                final Iterator<MslTokenFilter> iterator = masterBound.iterator();
                while (iterator.hasNext()) {
                    final MslTokenFilter mslTokenFilter = iterator.next();
                    if (!mslTokenFilter.isUserTokenBound()) {
                        set.add(mslTokenFilter);
                    }
                }
            }
        }
        if (resultSink != null) {
            final Set<MslTokenFilter> userBound = this.tokensByUserSerial.get(resultSink.serialNumber);
            if (userBound != null) {
                final Iterator<MslTokenFilter> userIterator = userBound.iterator();
                while (userIterator.hasNext()) {
                    final MslTokenFilter userBoundToken = userIterator.next();
                    // processorConfig is non-null here because a non-null resultSink already
                    // forced that check at the top.
                    if (userBoundToken.isBoundToMaster(processorConfig)) {
                        set.add(userBoundToken);
                    }
                }
            }
        }
        return set;
    }
    
    /**
     * Lock-free read of the ConcurrentHashMap; the null check matters because that map throws on a
     * null key, so a null user id just yields null.
     */
    @Override
    public final ResultSink getUserToken(final String userId) {
        ResultSink resultSink;
        if (userId != null) {
            resultSink = this.userTokens.get(userId);
        }
        else {
            resultSink = null;
        }
        return resultSink;
    }
    
    /**
     * Drops the token and its bound tokens, then persists even when the token was not stored.
     */
    @Override
    public final synchronized void removeUserToken(final ResultSink resultSink) {
        this.removeUserTokenEntries(resultSink);
        this.saveState();
    }
    
    /**
     * Persists only when removeTokensMatching reports a removal; a mismatched binding throws
     * before anything is removed.
     */
    @Override
    public final synchronized void deleteTokens(final String name, final ProcessorConfig processorConfig, final ResultSink resultSink) throws MslException {
        if (this.removeTokensMatching(name, processorConfig, resultSink)) {
            this.saveState();
        }
    }
    
    /**
     * Reads the last number for the ProcessorConfig's serial, treating a missing entry as 0, so
     * the first call returns 1; a stored 5 becomes 6, which is saved and returned. A null
     * ProcessorConfig fails with NullPointerException on the serial read.
     */
    @Override
    public final synchronized long incrementSequenceNumber(final ProcessorConfig processorConfig) {
        final long serialNumber = processorConfig.serialNumber;
        final Long stored = this.sequenceNumbers.get(serialNumber);
        final long current = (stored != null) ? stored : 0L;
        // The accepted range is 0 to 2^53 inclusive; anything outside throws MslInternalException
        // instead of storing a bad counter.
        if (current < 0L || current > 9007199254740992L) {
            throw new MslInternalException(new StringBuilder(DefaultMslStore.counterOverflowMessage).append(current).append(DefaultMslStore.counterRangeSuffix).toString());
        }
        // Wraps to zero once the maximum is reached.
        long longValue = 0L;
        if (current != 9007199254740992L) {
            longValue = 1 + current;
        }
        // Stored per serial, so ProcessorConfig values sharing a serial share one counter.
        this.sequenceNumbers.put(serialNumber, longValue);
        this.saveState();
        return longValue;
    }
    
    /**
     * A user token is accepted only when it isBoundTo some stored ProcessorConfig; otherwise
     * MslException names its master serial. The new token replaces any earlier one for the user
     * id, and state is saved only when there was none or the old one differs by equals.
     */
    @Override
    public final synchronized void storeUserToken(final String userId, final ResultSink resultSink) throws MslException {
        final Iterator<ProcessorConfig> iterator = this.entityTokens.keySet().iterator();
        while (iterator.hasNext()) {
            if (resultSink.isBoundTo(iterator.next())) {
                final ResultSink previous = this.userTokens.get(userId);
                Objects.toString(previous);
                Objects.toString(resultSink);
                this.userTokens.put(userId, resultSink);
                if (previous == null || !previous.equals(resultSink)) {
                    this.saveState();
                    return;
                }
                if ((0x195C ^ DefaultMslStore.scrambleState) != 0x0) {
                    int scrambleState;
                    while (true) {
                        scrambleState = DefaultMslStore.scrambleState;
                        final int n = scrambleState + 52;
                        if (n == 46) {
                            break;
                        }
                        if (n != 63) {
                            continue;
                        }
                        DefaultMslStore.scrambleState = scrambleState % 54 % 16 >> 38;
                    }
                    DefaultMslStore.scrambleState = scrambleState + scrambleState;
                    return;
                }
                return;
            }
        }
        throw new MslException(BaseErrorCode.USER_TOKEN_MASTER_TOKEN_MISSING, new StringBuilder(DefaultMslStore.prefixMessage).append(resultSink.masterSerialNumber).toString());
    }
    
    /**
     * A null context means removal: it goes through removeEntityData, which closes the old DRM
     * session and cascades, instead of storing null. Otherwise the context replaces any earlier
     * one for the key and state is saved.
     */
    @Override
    public final synchronized void putEntityData(final ProcessorConfig processorConfig, final CacheFactory cacheFactory) {
        if (cacheFactory == null) {
            Objects.toString(processorConfig);
            this.removeEntityData(processorConfig);
        }
        else {
            cacheFactory.toString();
            Objects.toString(processorConfig);
            this.entityTokens.put(processorConfig, cacheFactory);
            this.saveState();
        }
    }
    
    /**
     * Runs the full cascade in removeEntity and then saves, whether or not anything was stored for
     * the key.
     */
    @Override
    public final synchronized void removeEntityData(final ProcessorConfig processorConfig) {
        this.removeEntity(processorConfig);
        this.saveState();
    }
    
    /**
     * Returns null when no context is stored for the key.
     */
    @Override
    public final synchronized CacheFactory getEntityData(final ProcessorConfig processorConfig) {
        return this.entityTokens.get(processorConfig);
    }
    
    /**
     * Works in two passes so the call is all-or-nothing: every token's bindings are checked before
     * any is inserted, and the first failure throws MslException with nothing changed. An empty
     * set returns at once without saving.
     */
    @Override
    public final synchronized void addTokens(final HashSet<MslTokenFilter> set) throws MslException {
        if (set.size() <= 0) {
            return;
        }
        // Every bound token needs a stored token it is bound to.
        checkTokens:
        for (final MslTokenFilter token : set) {
            // The do-while walks the stored ProcessorConfig keys until isBoundToMaster matches;
            // running out of keys throws with the token's master serial.
            if (token.isMasterTokenBound()) {
                final Iterator<ProcessorConfig> iterator = this.entityTokens.keySet().iterator();
                do {
                    if (!iterator.hasNext()) {
                        throw new MslException(BaseErrorCode.TOKEN_MASTER_TOKEN_MISSING, new StringBuilder(DefaultMslStore.tokenNotFoundMessage).append(token.masterSerialNumber).toString());
                    }
                } while (!token.isBoundToMaster(iterator.next()));
            }
            // A matching user token jumps to the next token through the label; falling out of the
            // loop means no stored user token fits, so the throw follows.
            if (token.isUserTokenBound()) {
                for (final ResultSink userToken : this.userTokens.values()) {
                    if (token.isBoundToUser(userToken)) {
                        continue checkTokens;
                    }
                }
                throw new MslException(BaseErrorCode.TOKEN_USER_TOKEN_MISSING, new StringBuilder(DefaultMslStore.missingFilterMessage).append(token.userSerialNumber).toString());
            }
        }
        final Iterator<MslTokenFilter> tokenIterator = set.iterator();
        boolean changed = false;
        while (tokenIterator.hasNext()) {
            final MslTokenFilter token = tokenIterator.next();
            boolean add;
            // Serial -1 in both fields marks an unbound token; any other token is filed by its
            // binding flags rather than into the global set.
            if (token.masterSerialNumber != -1L || token.userSerialNumber != -1L) {
                boolean addedToMaster = false;
                if (token.isMasterTokenBound()) {
                    Set<MslTokenFilter> tokensByMasterSerial;
                    if ((tokensByMasterSerial = this.tokensByMasterSerial.get(token.masterSerialNumber)) == null) {
                        tokensByMasterSerial = new HashSet<MslTokenFilter>();
                        this.tokensByMasterSerial.put(token.masterSerialNumber, tokensByMasterSerial);
                    }
                    // Removing first makes the new instance replace an equal stored one, since
                    // HashSet.add keeps an existing equal element; it also makes the add report
                    // true.
                    tokensByMasterSerial.remove(token);
                    addedToMaster = tokensByMasterSerial.add(token);
                }
                add = addedToMaster;
                if (token.isUserTokenBound()) {
                    Set<MslTokenFilter> tokensByUserSerial;
                    if ((tokensByUserSerial = this.tokensByUserSerial.get(token.userSerialNumber)) == null) {
                        tokensByUserSerial = new HashSet<MslTokenFilter>();
                        this.tokensByUserSerial.put(token.userSerialNumber, tokensByUserSerial);
                    }
                    tokensByUserSerial.remove(token);
                    // For a token bound to both, add takes the user-index result, overriding the
                    // master one.
                    add = tokensByUserSerial.add(token);
                }
            }
            else {
                this.globalTokens.remove(token);
                add = this.globalTokens.add(token);
            }
            // changed latches once any token is placed, so a single saveState covers the whole
            // batch.
            if (changed || add) {
                changed = true;
            }
        }
        if (changed) {
            this.saveState();
        }
    }
    
    /**
     * Encodes the item in STORAGE format with encoderFactory, then turns the bytes into text, four
     * characters per three bytes, through TextCodec.encodeBlock, read with the charsetName charset
     * or, when that charset is unsupported, the platform default. Empty encoded bytes give an
     * empty string.
     */
    public final String encodeToString(final MslEncodable mslEncodable) throws MslEncoderException {
        final byte[] bytes = mslEncodable.encode(this.encoderFactory, EncoderFormat.STORAGE);
        final int length = bytes.length;
        if (length < 0) {
            throw new IllegalArgumentException(DefaultMslStore.negativeLengthPrefix + length);
        }
        if (length > bytes.length) {
            throw new IllegalArgumentException(String.format(DefaultMslStore.formatMessage, 0, length, bytes.length));
        }
        // Four output bytes per three input bytes, plus one block for a remainder.
        int n = length / 3 * 4;
        if (length % 3 > 0) {
            if (DefaultMslStore.scrambleState <= 6491) {
                int scrambleState;
                while (true) {
                    scrambleState = DefaultMslStore.scrambleState;
                    final int n2 = scrambleState + 52;
                    if (n2 == 32) {
                        break;
                    }
                    if (n2 != 205) {
                        if (n2 != 347) {
                            if (n2 != 443) {
                                continue;
                            }
                            DefaultMslStore.scrambleState = 72 * scrambleState ^ 0x1876;
                        }
                        else {
                            while (true) {
                                DefaultMslStore.scrambleState = (DefaultMslStore.scrambleState ^ 0x933) >> 80;
                            }
                        }
                    }
                    while (true) {
                        DefaultMslStore.scrambleState %= 60;
                    }
                }
                DefaultMslStore.scrambleState = (scrambleState ^ 0xAE8) + scrambleState;
            }
            n += 4;
        }
        // For 10 encoded bytes: n = 10 / 3 * 4 = 12, and the remainder of 1 adds 4, giving 16.
        final byte[] array = new byte[n];
        int i = 0;
        int n3 = 0;
        // Full blocks run while three bytes remain: for 10 bytes, i takes 0, 3 and 6, ending at i
        // = 9 with n3 = 12; the tail block then encodes the last byte and n3 reaches 16.
        while (i < length - 2) {
            TextCodec.encodeBlock(bytes, i, array, 3, n3);
            i += 3;
            n3 += 4;
        }
        if (i < length) {
            TextCodec.encodeBlock(bytes, i, array, length - i, n3);
            n3 += 4;
        }
        byte[] result = array;
        if (n3 <= array.length - 1) {
            final byte[] trimmed = new byte[n3];
            System.arraycopy(array, 0, trimmed, 0, n3);
            result = trimmed;
        }
        try {
            return new String(result, DefaultMslStore.charsetName);
        }
        catch (UnsupportedEncodingException ex) {
            return new String(result);
        }
    }
    
    /**
     * Unlocked helper; the locked callers save afterwards. It finds the first stored
     * ProcessorConfig the token is bound to, removes the first user-id entry whose value equals
     * the token, then deletes that user's bound tokens, limited to that ProcessorConfig when one
     * was found. A token stored under no user id leaves everything untouched.
     */
    public final void removeUserTokenEntries(final ResultSink resultSink) {
        Objects.toString(resultSink);
        ProcessorConfig processorConfig = null;
        final Iterator<ProcessorConfig> iterator = this.entityTokens.keySet().iterator();
        while (iterator.hasNext()) {
            final ProcessorConfig candidate = iterator.next();
            if (resultSink.isBoundTo(candidate)) {
                processorConfig = candidate;
                break;
            }
        }
        final ConcurrentHashMap<String, ResultSink> userTokens = this.userTokens;
        for (final Map.Entry<String, ResultSink> entry : userTokens.entrySet()) {
            // Only the first matching entry goes; the break also keeps the cleanup from running
            // twice for one token.
            if (entry.getValue().equals(resultSink)) {
                userTokens.remove(entry.getKey());
                try {
                    // processorConfig is either null or was chosen because resultSink isBoundTo
                    // it, which is what the binding check inside tests; any MslException is
                    // rethrown as MslInternalException.
                    this.removeTokensMatching(null, processorConfig, resultSink);
                }
                catch (MslException ex) {
                    throw new MslInternalException(DefaultMslStore.deleteFailureMessage, ex);
                }
                break;
            }
        }
    }
    
    /**
     * Chooses a mode by which arguments are set and reports whether anything was removed, without
     * saving. Name alone removes that name everywhere; a ProcessorConfig without ResultSink
     * removes its master group and user-indexed tokens bound to it; a ResultSink removes its
     * user-indexed tokens and its master's tokens bound to it. Name, and ProcessorConfig in the
     * last mode, narrow the match. All three null removes nothing and returns false.
     */
    public final boolean removeTokensMatching(final String name, final ProcessorConfig processorConfig, final ResultSink resultSink) throws MslException {
        Objects.toString(processorConfig);
        Objects.toString(resultSink);
        // A ResultSink not bound to the given ProcessorConfig throws before any removal.
        if (resultSink != null && processorConfig != null && !resultSink.isBoundTo(processorConfig)) {
            throw new MslException(BaseErrorCode.USER_TOKEN_NOT_BOUND, new StringBuilder(DefaultMslStore.prefixMessage).append(resultSink.masterSerialNumber).append(DefaultMslStore.mismatchMessage).append(processorConfig.serialNumber).toString());
        }
        boolean removed = false;
        final HashMap<Long, Set<MslTokenFilter>> tokensByMasterSerial = this.tokensByMasterSerial;
        final HashMap<Long, Set<MslTokenFilter>> tokensByUserSerial = this.tokensByUserSerial;
        if (name != null && processorConfig == null && resultSink == null) {
            final Iterator<MslTokenFilter> iterator = this.globalTokens.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().name.equals(name)) {
                    iterator.remove();
                    removed = true;
                }
            }
            final Iterator<Map.Entry<Long, Set<MslTokenFilter>>> masterIterator = tokensByMasterSerial.entrySet().iterator();
            while (masterIterator.hasNext()) {
                final Map.Entry<Long, Set<MslTokenFilter>> entry = masterIterator.next();
                final Iterator<MslTokenFilter> tokenIterator = entry.getValue().iterator();
                while (tokenIterator.hasNext()) {
                    if (tokenIterator.next().name.equals(name)) {
                        tokenIterator.remove();
                        removed = true;
                    }
                }
                // Emptied groups are dropped so saveState writes no empty entries; non-empty ones
                // are put back under their key.
                if (entry.getValue().size() > 0) {
                    tokensByMasterSerial.put(entry.getKey(), entry.getValue());
                }
                else {
                    masterIterator.remove();
                }
            }
            final Iterator<Map.Entry<Long, Set<MslTokenFilter>>> userIterator = tokensByUserSerial.entrySet().iterator();
            while (userIterator.hasNext()) {
                final Map.Entry<Long, Set<MslTokenFilter>> entry = userIterator.next();
                final Iterator<MslTokenFilter> tokenIterator = entry.getValue().iterator();
                while (tokenIterator.hasNext()) {
                    if (tokenIterator.next().name.equals(name)) {
                        tokenIterator.remove();
                        removed = true;
                    }
                }
                if (entry.getValue().size() > 0) {
                    tokensByUserSerial.put(entry.getKey(), entry.getValue());
                }
                else {
                    userIterator.remove();
                }
            }
            return removed;
        }
        if (processorConfig != null && resultSink == null) {
            // With name null every token in the master's group goes.
            final Set<MslTokenFilter> set = tokensByMasterSerial.get(processorConfig.serialNumber);
            if (set != null) {
                final Iterator<MslTokenFilter> iterator = set.iterator();
                while (iterator.hasNext()) {
                    final MslTokenFilter token = iterator.next();
                    if (name != null && !token.name.equals(name)) {
                        continue;
                    }
                    iterator.remove();
                    removed = true;
                }
            }
            final Iterator<Map.Entry<Long, Set<MslTokenFilter>>> userIterator = tokensByUserSerial.entrySet().iterator();
            while (userIterator.hasNext()) {
                final Map.Entry<Long, Set<MslTokenFilter>> entry = userIterator.next();
                final Iterator<MslTokenFilter> tokenIterator = entry.getValue().iterator();
                while (tokenIterator.hasNext()) {
                    final MslTokenFilter token = tokenIterator.next();
                    // User-indexed tokens are removed here only when bound to this master; tokens
                    // bound to other masters stay.
                    if ((name == null || token.name.equals(name)) && token.isBoundToMaster(processorConfig)) {
                        tokenIterator.remove();
                        removed = true;
                    }
                }
                if (entry.getValue().size() > 0) {
                    tokensByUserSerial.put(entry.getKey(), entry.getValue());
                }
                else {
                    userIterator.remove();
                }
            }
            return removed;
        }
        if (resultSink != null) {
            final long serialNumber = resultSink.serialNumber;
            final Set<MslTokenFilter> userBound = tokensByUserSerial.get(serialNumber);
            if (userBound != null) {
                final Iterator<MslTokenFilter> iterator = userBound.iterator();
                while (iterator.hasNext()) {
                    final MslTokenFilter token = iterator.next();
                    if ((name == null || token.name.equals(name)) && (processorConfig == null || token.isBoundToMaster(processorConfig))) {
                        iterator.remove();
                        removed = true;
                    }
                }
                if (userBound.size() > 0) {
                    tokensByUserSerial.put(serialNumber, userBound);
                }
                else {
                    tokensByUserSerial.remove(serialNumber);
                }
            }
            // Master-indexed tokens are looked up by the ResultSink's own master serial and
            // removed only when also bound to this user, so tokens bound to the master alone
            // survive.
            final long masterSerialNumber = resultSink.masterSerialNumber;
            final Set<MslTokenFilter> masterBound = tokensByMasterSerial.get(masterSerialNumber);
            if (masterBound != null) {
                final Iterator<MslTokenFilter> iterator = masterBound.iterator();
                while (iterator.hasNext()) {
                    final MslTokenFilter token = iterator.next();
                    if ((name == null || token.name.equals(name)) && (processorConfig == null || token.isBoundToMaster(processorConfig)) && token.isBoundToUser(resultSink)) {
                        iterator.remove();
                        removed = true;
                    }
                }
                if (masterBound.size() > 0) {
                    tokensByMasterSerial.put(masterSerialNumber, masterBound);
                }
                else {
                    tokensByMasterSerial.remove(masterSerialNumber);
                }
            }
        }
        return removed;
    }
    
    /**
     * Copies the values first because removeUserTokenEntries deletes from userTokens while this
     * loop runs; each removal cascades to bound tokens, and a single saveState persists the
     * result.
     */
    public final synchronized void clearUserTokens() {
        final Iterator<ResultSink> iterator = new ArrayList<ResultSink>(this.userTokens.values()).iterator();
        while (iterator.hasNext()) {
            this.removeUserTokenEntries(iterator.next());
        }
        this.userTokens.size();
        this.saveState();
    }
    
    /**
     * removeEntityData calls this while holding the lock. Under the lock it refreshes
     * currentUserAuth for the current user, then drops the crypto context, clears its DRM keys and
     * session, and cascades. mslContext must be a DrmSessionManager, or the casts throw
     * ClassCastException.
     */
    public final void removeEntity(final ProcessorConfig processorConfig) {
        Objects.toString(processorConfig);
        synchronized (this) {
            final String currentProfileGuid = ((DrmSessionManager)this.mslContext).userAgent.getCurrentProfileGuid();
            final String userId = userIdOf(((DrmSessionManager)this.mslContext).userAgent.getMSLUserCredentialRegistry());
            if (currentProfileGuid != null) {
                currentProfileGuid.equals(userId);
            }
            // findLatestZalsaNiaData runs before the context is removed, so currentUserAuth may
            // name the ProcessorConfig being removed. When neither a token nor an earlier
            // currentUserAuth exists, a logout is requested instead.
            final ResultSink userToken = this.getUserToken(userId);
            if (userToken != null) {
                this.currentUserAuth = new ButtonVariant(userId, this.findLatestZalsaNiaData(), userToken);
            }
            else if (this.currentUserAuth != null) {
                if ((0x195C ^ DefaultMslStore.scrambleState) != 0x0) {
                    while (true) {
                        final int scrambleState = DefaultMslStore.scrambleState;
                        final int n = scrambleState + 52;
                        if (n != 13) {
                            int n2;
                            if (n == 126) {
                                n2 = (scrambleState ^ 0xB61) * 97;
                            }
                            else if (n != 236) {
                                if (n != 414) {
                                    continue;
                                }
                                n2 = (scrambleState ^ 0x442) * 59 >> 7;
                            }
                            else {
                                while (true) {
                                    DefaultMslStore.scrambleState = DefaultMslStore.scrambleState * 87 + scrambleState >> 5;
                                }
                            }
                            DefaultMslStore.scrambleState = n2;
                        }
                        DefaultMslStore.scrambleState = DefaultMslStore.scrambleState * 32 % 95 % 4;
                        break;
                    }
                }
            }
            else {
                ((DrmSessionManager)this.mslContext).userAgent.requestMslLogout();
            }
            Objects.toString(this.currentUserAuth);
        }
        // Removal happens before the type check, so an unexpected context type is already out of
        // the map when IllegalStateException is thrown.
        final CacheFactory cacheFactory = this.entityTokens.remove(processorConfig);
        if (cacheFactory != null) {
            if (!(cacheFactory instanceof WidevineCryptoContext)) {
                throw new IllegalStateException(new StringBuilder(DefaultMslStore.illegalStateMessage).append(cacheFactory).toString());
            }
            final WidevineCryptoContext widevineCryptoContext = (WidevineCryptoContext)cacheFactory;
            final KeySession keySession = widevineCryptoContext.keyRequest;
            final MediaDrmCrypto crypto = widevineCryptoContext.session;
            // Drop the DRM keys of the session before closing it.
            if (keySession != null && crypto.session.drmWrapper != null) {
                final byte[] sessionId = keySession.sessionId;
                if (sessionId != null) {
                    if (Log.isDebugEnabled) {
                        Log.debug(MediaDrmCrypto.TAG, DefaultMslStore.debugFormat, new Object[] { ByteFormatter.format(sessionId) });
                    }
                    // Keys are removed only when the request holds key data; a failure from
                    // removeKeys is logged and swallowed so the session is still closed below.
                    if (keySession.keyData == null) {
                        Log.debug(MediaDrmCrypto.TAG, DefaultMslStore.noTokenLogMessage);
                    }
                    else {
                        Log.debug(MediaDrmCrypto.TAG, DefaultMslStore.deleteKeysMessage);
                        try {
                            final MediaDrmWrapper mediaDrm = crypto.session.drmWrapper;
                            if (mediaDrm != null) {
                                mediaDrm.mediaDrm.removeKeys(keySession.sessionId);
                            }
                        }
                        catch (Exception ex) {
                            Log.error(MediaDrmCrypto.TAG, DefaultMslStore.removeKeysFailureMessage, ex);
                        }
                    }
                }
            }
            if (keySession != null) {
                // Closing runs whenever a key request exists, even when no keys were removed.
                crypto.session.closeSessionQuietly(keySession.sessionId);
            }
            // Another stored ProcessorConfig with the same serial shares the sequence number and
            // the serial-keyed token groups, so the cascade stops here.
            final long serialNumber = processorConfig.serialNumber;
            final Iterator<ProcessorConfig> iterator = this.entityTokens.keySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().serialNumber == serialNumber) {
                    return;
                }
            }
            this.sequenceNumbers.remove(serialNumber);
            // removeUserTokenEntries deletes from userTokens during this loop; ConcurrentHashMap
            // iterators tolerate that.
            for (final ResultSink resultSink : this.userTokens.values()) {
                if (resultSink.isBoundTo(processorConfig)) {
                    this.removeUserTokenEntries(resultSink);
                }
            }
            try {
                // A null ResultSink selects the master-only mode, clearing the master's group and
                // every user-indexed token bound to it.
                this.removeTokensMatching(null, processorConfig, null);
            }
            catch (MslException ex) {
                throw new MslInternalException(DefaultMslStore.removeFailureMessage, ex);
            }
        }
        else {
            // Nothing was stored for the key, so an error is reported and no cascade runs.
            Objects.toString(processorConfig);
            DrmSessionManager.reportError(DefaultMslStore.logoutFailureMessage, null, null);
        }
    }
    
    /** The signed-in user's id as the credential registry knows it (null: none). */
    private static String userIdOf(final com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry registry) {
        // Either null yields a null id, so getUserToken returns null and removeEntity takes the
        // no-token branch.
        final credentials.UserCredentials credentials = registry == null ? null : registry.getCredentials();
        return credentials == null ? null : credentials.getUserId();
    }

    /**
     * Builds one MslObject of six arrays; put takes the value first and the key second. The arrays
     * hold stored ProcessorConfig values with their exported crypto state, user tokens with user
     * id and master serial, sequence numbers, unbound tokens as bare strings, master-indexed
     * groups and user-indexed groups. The object's text replaces the storageKey preference. Any
     * Throwable skips the write silently and leaves memory unchanged.
     */
    public final synchronized void saveState() {
        try {
            final MslObject mslObject = new MslObject();
            final MslArray mslArray = new MslArray();
            mslObject.put(mslArray, DefaultMslStore.entityListKey);
            for (final ProcessorConfig processorConfig : this.entityTokens.keySet()) {
                final MslObject entityObject = new MslObject();
                entityObject.put(this.encodeToString(processorConfig), DefaultMslStore.entityTokenKey);
                // A context of another type throws ClassCastException here, which the catch at the
                // end swallows, so nothing is written.
                final WidevineCryptoContext widevineCryptoContext = (WidevineCryptoContext)this.entityTokens.get(processorConfig);
                if (widevineCryptoContext != null) {
                    entityObject.put(widevineCryptoContext.exportState(), DefaultMslStore.entityDataKey);
                }
                mslArray.values.add(entityObject);
            }
            final MslArray userArray = new MslArray();
            mslObject.put(userArray, DefaultMslStore.userTokensListKey);
            for (final String key : this.userTokens.keySet()) {
                final MslObject userObject = new MslObject();
                final ResultSink resultSink = this.userTokens.get(key);
                userObject.put(key, DefaultMslStore.userTokenKey);
                // The null check covers a key whose value vanished between reading the key set and
                // the value; such an entry keeps only the user id.
                if (resultSink != null) {
                    userObject.put(this.encodeToString(resultSink), DefaultMslStore.userTokenDataKey);
                    userObject.put(new Long(resultSink.masterSerialNumber), DefaultMslStore.serialNumberKey);
                }
                userArray.values.add(userObject);
            }
            final MslArray sequenceArray = new MslArray();
            mslObject.put(sequenceArray, DefaultMslStore.sequenceListKey);
            for (final Long serialNumber : this.sequenceNumbers.keySet()) {
                final MslObject sequenceObject = new MslObject();
                sequenceObject.put(serialNumber, DefaultMslStore.serialNumberKey);
                sequenceObject.put(this.sequenceNumbers.get(serialNumber), DefaultMslStore.sequenceKey);
                sequenceArray.values.add(sequenceObject);
            }
            final MslArray globalArray = new MslArray();
            mslObject.put(globalArray, DefaultMslStore.masterTokensKey);
            final Iterator<MslTokenFilter> globalIterator = this.globalTokens.iterator();
            while (globalIterator.hasNext()) {
                // Unbound tokens carry no serials, so each is stored as a plain encoded string
                // rather than an object.
                final String encodeToString = this.encodeToString(globalIterator.next());
                globalArray.values.add(encodeToString);
            }
            final MslArray masterBoundArray = new MslArray();
            mslObject.put(masterBoundArray, DefaultMslStore.filterMapKey);
            for (final Long masterSerialNumber : this.tokensByMasterSerial.keySet()) {
                final MslObject masterObject = new MslObject();
                masterBoundArray.values.add(masterObject);
                masterObject.put(masterSerialNumber, DefaultMslStore.serialNumberKey);
                final MslArray tokenArray = new MslArray();
                masterObject.put(tokenArray, DefaultMslStore.filterSetKey);
                final Set<MslTokenFilter> set = this.tokensByMasterSerial.get(masterSerialNumber);
                // A group with no set is still written, with an empty token array.
                if (set == null) {
                    continue;
                }
                for (final MslTokenFilter mslTokenFilter : set) {
                    final MslObject tokenObject = new MslObject();
                    tokenArray.values.add(tokenObject);
                    // The user serial is written only for tokens also bound to a user; the master
                    // serial comes from the enclosing group.
                    if (mslTokenFilter.isUserTokenBound()) {
                        tokenObject.put(new Long(mslTokenFilter.userSerialNumber), DefaultMslStore.serialKey);
                    }
                    tokenObject.put(this.encodeToString(mslTokenFilter), DefaultMslStore.tokenDataKey);
                }
            }
            final MslArray userBoundArray = new MslArray();
            mslObject.put(userBoundArray, DefaultMslStore.entityFiltersKey);
            for (final Long userSerialNumber : this.tokensByUserSerial.keySet()) {
                final MslObject userBoundObject = new MslObject();
                userBoundArray.values.add(userBoundObject);
                userBoundObject.put(userSerialNumber, DefaultMslStore.serialKey);
                final MslArray tokenArray = new MslArray();
                userBoundObject.put(tokenArray, DefaultMslStore.filterSetKey);
                final Set<MslTokenFilter> set = this.tokensByUserSerial.get(userSerialNumber);
                if (set == null) {
                    continue;
                }
                for (final MslTokenFilter mslTokenFilter : set) {
                    final MslObject tokenObject = new MslObject();
                    tokenArray.values.add(tokenObject);
                    // Mirrors the master-indexed groups: the master serial is added only for
                    // tokens also bound to a master.
                    if (mslTokenFilter.isMasterTokenBound()) {
                        tokenObject.put(new Long(mslTokenFilter.masterSerialNumber), DefaultMslStore.serialNumberKey);
                    }
                    tokenObject.put(this.encodeToString(mslTokenFilter), DefaultMslStore.tokenDataKey);
                }
            }
            // Logs the serialized form, then writes it through the context of the
            // DrmSessionManager's storageCache.
            TextCodec.logSerialized(DefaultMslStore.serializedPrefix + mslObject);
            final ResourceFactory storageCache = ((DrmSessionManager)this.mslContext).storageCache;
            PreferenceUtils.putString(storageCache.getContext(), DefaultMslStore.storageKey, mslObject.toString());
        }
        catch (Throwable ex) {}
    }
}
