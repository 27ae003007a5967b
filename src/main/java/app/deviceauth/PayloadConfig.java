package app.deviceauth;

import app.auth.KeyExchangeScheme;
import app.context.ContextBase;
import app.context.MslStore;
import app.drm4.CompressionType;
import app.failure.DefaultFailureHandler;
import app.failure.FailureHandler;
import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslBinaryCodec;
import app.msl2.CapabilitySet;
import zalsania.ZalsaNiaData;
import zalsania.ZalsaNiaScheme;
import zalsania.UserAuthData;
import net.fennotro.crypto.ReplayCache;
import net.fennotro.crypto.SimpleReplayCache;
import userauth.UserAuthFactory;
import userauth.UserAuthScheme;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public final class PayloadConfig extends ContextBase {
	public final EncoderFactory policy;
	public final ReplayCache eventSink;
	public final FailureHandler storage;
	public final Random random;
	public final CompositeHandler idGenerator;
	public final MslStore settings;
	public final Set defaultTags;
	public final Map resultByKey;
	public final Map responseByType;
	public final ZalsaNiaData metadata;

	public PayloadConfig(ZalsaNiaData metadata, Map responseByType, Map resultByKey, MslStore settings, EncoderFactory policy, Set defaultTags) {
		this.idGenerator = new CompositeHandler(1);
		this.random = new SecureRandom();
		this.eventSink = new SimpleReplayCache(0);
		this.storage = new DefaultFailureHandler();
		this.metadata = metadata;
		this.responseByType = responseByType;
		this.resultByKey = resultByKey;
		this.settings = settings;
		if (policy == null) {
			policy = new MslBinaryCodec();
		}

		this.policy = policy;
		if (defaultTags == null) {
			HashSet formats = new HashSet();
			formats.add(EncoderFormat.DEFAULT);
			defaultTags = formats;
		}

		this.defaultTags = defaultTags;
	}

	@Override
	public final ZalsaNiaData getMetadata() {
		return this.metadata;
	}

	@Override
	public final UserAuthData getResponseByType(ZalsaNiaScheme type) {
		return (UserAuthData) this.responseByType.get(type);
	}

	@Override
	public final ZalsaNiaScheme findTypeByName(String name) {
		return (ZalsaNiaScheme) ZalsaNiaScheme.byName.get(name);
	}

	@Override
	public final UserAuthFactory getResultByKey(UserAuthScheme key) {
		return (UserAuthFactory) this.resultByKey.get(key);
	}

	@Override
	public final TreeSet getResults() {
		return new TreeSet(this.resultByKey.values());
	}

	@Override
	public final UserAuthScheme findKeyByName(String name) {
		return (UserAuthScheme) UserAuthScheme.byName.get(name);
	}

	@Override
	public final CapabilitySet getDefaultFilter() {
		HashSet compressions = new HashSet();
		compressions.add(CompressionType.GZIP);
		compressions.add(CompressionType.LZW);
		return new CapabilitySet(compressions, null, this.defaultTags, -1);
	}

	@Override
	public final KeyExchangeScheme findCodeByName(String name) {
		return (KeyExchangeScheme) KeyExchangeScheme.byName.get(name);
	}

	@Override
	public final ReplayCache getEventSink() {
		return this.eventSink;
	}

	@Override
	public final EncoderFactory getPolicy() {
		return this.policy;
	}

	@Override
	public final MslStore getSettings() {
		return this.settings;
	}

	@Override
	public final Random getRandom() {
		return this.random;
	}

	@Override
	public final long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	@Override
	public final FailureHandler getStorage() {
		return this.storage;
	}
}
