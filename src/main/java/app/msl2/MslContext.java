/*
 * Supplies a fixed runtime context: a replay cache, wall-clock time, a SecureRandom, a default
 * timer and sorted sets, with encoding handed to a factory that refuses every encode and decode.
 * Scheme names resolve through each scheme type's static BY_NAME table. The key exchange, user
 * authentication and token factories are null. Asking for the failure handler throws.
 */
package app.msl2;

import app.msl.codec.EncoderFactory;
import com.netflix.msl.MslInternalException;
import context.ContextBase;
import context.DefaultTimer;
import context.MslStore;
import zalsania.ZalsaNiaData;
import zalsania.ZalsaNiaScheme;
import zalsania.IdentityAuthData;
import zalsania.UserAuthData;
import keyx.KeyExchangeScheme;
import net.fennotro.crypto.CacheFactory;
import net.fennotro.crypto.ReplayCache;
import processing.FailureHandler;
import userauth.UserAuthFactory;
import userauth.UserAuthScheme;

import java.security.SecureRandom;
import java.util.Random;
import java.util.TreeSet;

public final class MslContext extends ContextBase {
    /**
     * Public and non-final, so other code can replace these messages; each call reads the current
     * value.
     */
    public static String zalsaNiaScheme = ProvisionTask.decodeString("");
    public static String storeError = ProvisionTask.decodeString("");

    @Override
    public final CacheFactory createCache() {
        return new ReplayCache(1);
    }

    @Override
    public final long currentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public final ZalsaNiaData createZalsaNiaData() {
        // Each call builds new identity data from the current zalsaNiaScheme value.
        return new IdentityAuthData(MslContext.zalsaNiaScheme);
    }

    @Override
    public final EncoderFactory createFormatFactory() {
        return new UnsupportedEncoderFactory();
    }

    @Override
    public final Random createRandom() {
        return new SecureRandom();
    }

    @Override
    public final MslStore createTimer() {
        return new DefaultTimer();
    }

    @Override
    public final AchievementStore getKeyxFactory() {
        // Null means no key exchange factory is available, so callers must check for it.
        return null;
    }

    @Override
    public final UserAuthFactory getUserAuthFactory(final UserAuthScheme scheme) {
        return null;
    }

    @Override
    public final UserAuthData getTokenFactory(final ZalsaNiaScheme scheme) {
        return null;
    }

    @Override
    public final ZalsaNiaScheme lookupZalsaNiaScheme(final String name) {
        // The cast throws ClassCastException if the table maps this name to another type.
        return (ZalsaNiaScheme)ZalsaNiaScheme.BY_NAME.get(name);
    }

    @Override
    public final KeyExchangeScheme lookupKeyExchangeScheme(final String name) {
        return (KeyExchangeScheme)KeyExchangeScheme.BY_NAME.get(name);
    }

    @Override
    public final UserAuthScheme lookupUserAuthScheme(final String name) {
        return (UserAuthScheme)UserAuthScheme.BY_NAME.get(name);
    }

    @Override
    public final FailureHandler getFailureHandler() {
        // Never returns a handler: every call throws MslInternalException carrying storeError.
        throw new MslInternalException(MslContext.storeError);
    }

    @Override
    public final TreeSet newSortedSet() {
        // A TreeSet with no comparator needs mutually comparable elements, or adding one throws
        // ClassCastException.
        return new TreeSet<>();
    }
}
