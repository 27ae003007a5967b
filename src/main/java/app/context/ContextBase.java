package app.context;

import app.msl.codec.EncoderFactory;
import app.msl2.CapabilitySet;
import app.failure.FailureHandler;

import java.util.Random;
import java.util.TreeSet;

import net.fennotro.crypto.CacheFactory;
import net.fennotro.crypto.ReplayCache;
import userauth.UserAuthFactory;
import userauth.UserAuthScheme;
import zalsania.UserAuthData;
import zalsania.ZalsaNiaData;
import zalsania.ZalsaNiaScheme;

/**
 * An MSL context whose members carry the payload builder's names; each hands on the matching
 * member of {@link context.ContextBase}, so the context serves callers of either.
 */
public abstract class ContextBase extends context.ContextBase {
    public abstract ZalsaNiaData getMetadata();

    public abstract UserAuthData getResponseByType(ZalsaNiaScheme type);

    public abstract ZalsaNiaScheme findTypeByName(String name);

    public abstract UserAuthFactory getResultByKey(UserAuthScheme key);

    public abstract TreeSet getResults();

    public abstract UserAuthScheme findKeyByName(String name);

    public abstract CapabilitySet getDefaultFilter();

    public abstract app.auth.KeyExchangeScheme findCodeByName(String name);

    public abstract ReplayCache getEventSink();

    public abstract EncoderFactory getPolicy();

    public abstract MslStore getSettings();

    @Override
    public abstract Random getRandom();

    public abstract long currentTimeMillis();

    public abstract FailureHandler getStorage();

    @Override
    public final EncoderFactory getEncoderFactory() {
        return getPolicy();
    }

    @Override
    public final UserAuthData getZalsaNiaFactory(final ZalsaNiaScheme scheme) {
        return getResponseByType(scheme);
    }

    @Override
    public final long currentTime() {
        return currentTimeMillis();
    }

    /** The context's store; a context built without one keeps an in-memory store of its own. */
    @Override
    public final context.MslStore getStore() {
        final MslStore settings = getSettings();
        return settings != null ? settings : super.getStore();
    }

    @Override
    public final CacheFactory createCache() {
        return getEventSink();
    }

    @Override
    public final ZalsaNiaData createZalsaNiaData() {
        return getMetadata();
    }

    @Override
    public final app.msl2.AchievementStore getKeyxFactory() {
        return getDefaultFilter();
    }

    @Override
    public final UserAuthFactory getUserAuthFactory(final UserAuthScheme scheme) {
        return getResultByKey(scheme);
    }

    @Override
    public final ZalsaNiaScheme lookupZalsaNiaScheme(final String name) {
        return findTypeByName(name);
    }

    @Override
    public final keyx.KeyExchangeScheme lookupKeyExchangeScheme(final String name) {
        return findCodeByName(name);
    }

    @Override
    public final UserAuthScheme lookupUserAuthScheme(final String name) {
        return findKeyByName(name);
    }

    @Override
    public final processing.FailureHandler getFailureHandler() {
        final FailureHandler storage = getStorage();
        return storage instanceof processing.FailureHandler ? (processing.FailureHandler) storage : null;
    }

    @Override
    public final TreeSet newSortedSet() {
        return getResults();
    }
}
