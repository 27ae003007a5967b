package context;

import java.util.HashMap;
import java.util.Map;

import net.fennotro.crypto.CacheFactory;

/** An in-memory MSL store: crypto contexts by master token (a null context removes the entry). */
public class DefaultTimer implements MslStore {
    private final Map<tokens.ProcessorConfig, CacheFactory> contexts = new HashMap<>();

    @Override
    public synchronized CacheFactory getCryptoContext(final tokens.ProcessorConfig masterToken) {
        return contexts.get(masterToken);
    }

    @Override
    public synchronized void setCryptoContext(final tokens.ProcessorConfig masterToken, final CacheFactory cryptoContext) {
        if (cryptoContext == null) {
            contexts.remove(masterToken);
        } else {
            contexts.put(masterToken, cryptoContext);
        }
    }
}
