package app.deviceauth;

import app.msl.codec.CodecFactory;
import app.msl.store.MslStore;
import app.msl.zalsania.AuthenticationUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Collects the parts of a {@link SessionMslContext}; build() refuses a context without store or codec. */
public final class MslContextBuilder {
    public AuthenticationUtils authUtils;
    public MslStore store;
    public CodecFactory codecFactory;
    public Set<?> encoderFormats;
    final Map<Object, Object> zalsaNiaFactories = new HashMap<>();
    final Map<Object, Object> keyExchangeFactories = new HashMap<>();

    public void setZalsaNiaFactories(final Map<?, ?> factories) {
        zalsaNiaFactories.clear();
        zalsaNiaFactories.putAll(factories);
    }

    public void setKeyExchangeFactories(final Map<?, ?> factories) {
        keyExchangeFactories.clear();
        keyExchangeFactories.putAll(factories);
    }

    public SessionMslContext build() {
        if (store == null || codecFactory == null) {
            throw new IllegalStateException("an MSL context needs a store and a codec");
        }
        return new SessionMslContext(this);
    }
}
