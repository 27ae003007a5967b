package app.msl.store;

import app.drm4.UserTokenEntry;
import app.msl.crypto.CryptoContext;
import app.msl.tokens.MasterToken;
import app.msl.tokens.ServiceToken;
import app.msl.tokens.UserIdToken;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The MSL session's tokens: master tokens with their crypto contexts, the non-replayable id of
 * each master token, user id tokens by user, service tokens (unbound, bound to a master token,
 * bound to a user id token) and the current user. Callers lock the store while they change it
 * and then {@link #persist()} it.
 */
public abstract class MslStore {
    public final Map<MasterToken, CryptoContext> cryptoContexts = new HashMap<>();
    public final Map<Long, Long> nonReplayableIds = new HashMap<>();
    public final Map<String, UserIdToken> userIdTokens = new HashMap<>();
    public final Map<Long, Set<ServiceToken>> userBoundServiceTokens = new HashMap<>();
    public final Map<Long, Set<ServiceToken>> masterBoundServiceTokens = new HashMap<>();
    public final Set<ServiceToken> unboundServiceTokens = new HashSet<>();
    public UserTokenEntry currentUser;
    /** What the store keeps its state in (the DRM session manager, for its context). */
    public Object storage;

    /** Saves the tokens. */
    public abstract void persist();

    /** Forgets the current user (after the tokens were cleared). */
    public synchronized void onReset() {
        currentUser = null;
    }

    /** The newest master token, or null. */
    public synchronized MasterToken getNewestMasterToken() {
        MasterToken newest = null;
        for (final MasterToken token : cryptoContexts.keySet()) {
            if (newest == null || token.isNewerThan(newest)) {
                newest = token;
            }
        }
        return newest;
    }

    public synchronized MasterToken findMasterToken(final long serialNumber) {
        MasterToken found = null;
        for (final MasterToken token : cryptoContexts.keySet()) {
            if (token.serialNumber == serialNumber && (found == null || token.isNewerThan(found))) {
                found = token;
            }
        }
        return found;
    }

    public synchronized CryptoContext getCryptoContext(final MasterToken token) {
        return cryptoContexts.get(token);
    }

    /** The user id token of {@code userId}, or null. */
    public synchronized UserIdToken getUserIdToken(final String userId) {
        return userId == null ? null : userIdTokens.get(userId);
    }

    /**
     * Adds a master token with its crypto context; a master token replaces the older one of the
     * same serial number (whose user and service tokens stay bound by serial number).
     */
    public synchronized void setCryptoContext(final MasterToken token, final CryptoContext context) {
        final MasterToken previous = findMasterToken(token.serialNumber);
        if (previous != null && !token.isNewerThan(previous) && !token.equals(previous)) {
            return;
        }
        if (previous != null) {
            cryptoContexts.remove(previous);
        }
        cryptoContexts.put(token, context);
        persist();
    }

    /** Next non-replayable id of the master token's serial number (wraps at 2^53). */
    public synchronized long getNonReplayableId(final MasterToken token) {
        final Long current = nonReplayableIds.get(token.serialNumber);
        final long next = current == null || current + 1 > MasterToken.MAX_LONG_VALUE ? 0L : current + 1;
        nonReplayableIds.put(token.serialNumber, next);
        persist();
        return next;
    }

    public synchronized void addUserIdToken(final String userId, final UserIdToken token) {
        if (!cryptoContexts.containsKey(token.masterToken)) {
            throw new IllegalArgumentException("user id token is not bound to a stored master token");
        }
        userIdTokens.put(userId, token);
        persist();
    }

    public synchronized void addServiceToken(final ServiceToken token) {
        if (token.isUserIdTokenBound()) {
            setOf(userBoundServiceTokens, token.userIdToken.serialNumber).add(token);
        } else if (token.isMasterTokenBound()) {
            setOf(masterBoundServiceTokens, token.masterToken.serialNumber).add(token);
        } else {
            unboundServiceTokens.add(token);
        }
        persist();
    }

    private static Set<ServiceToken> setOf(final Map<Long, Set<ServiceToken>> map, final long key) {
        Set<ServiceToken> set = map.get(key);
        if (set == null) {
            set = new HashSet<>();
            map.put(key, set);
        }
        return set;
    }
}
