package app.deviceauth;

import app.msl.codec.CodecFactory;
import app.msl.codec.EncoderFactory;
import app.msl.core.MslContext;
import app.msl.core.MslDefaults;
import app.msl.store.MslStore;
import app.msl.zalsania.AuthenticationUtils;

import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import zalsania.UserAuthData;
import zalsania.ZalsaNiaScheme;

/**
 * The MSL context of the session manager: its codec and formats, the entity-authentication and
 * key-exchange factories by scheme, the token store and the scheme policy.
 */
public final class SessionMslContext extends MslContext {
    public final AuthenticationUtils authUtils;
    public final MslStore store;
    public final Map<Object, Object> zalsaNiaFactories;
    public final Map<Object, Object> keyExchangeFactories;
    public final CodecFactory codecFactory;
    public final Set<?> encoderFormats;

    SessionMslContext(final MslContextBuilder builder) {
        this.authUtils = builder.authUtils;
        this.store = builder.store;
        this.zalsaNiaFactories = Collections.unmodifiableMap(builder.zalsaNiaFactories);
        this.keyExchangeFactories = Collections.unmodifiableMap(builder.keyExchangeFactories);
        this.codecFactory = builder.codecFactory;
        this.encoderFormats = builder.encoderFormats;
    }

    @Override
    public EncoderFactory getEncoderFactory() {
        return codecFactory;
    }

    @Override
    public UserAuthData getZalsaNiaFactory(final ZalsaNiaScheme scheme) {
        return (UserAuthData) zalsaNiaFactories.get(scheme);
    }

    public Object getKeyExchangeFactory(final Object scheme) {
        return keyExchangeFactories.get(scheme);
    }

    @Override
    public Random getRandom() {
        return MslDefaults.provider.random();
    }

    @Override
    public long getTime() {
        return MslDefaults.provider.now();
    }

    @Override
    public MslStore getMslStore() {
        return store;
    }
}
