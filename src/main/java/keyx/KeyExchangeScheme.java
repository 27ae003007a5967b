package keyx;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A key exchange scheme of an MSL context; every scheme registers itself by name. */
public class KeyExchangeScheme {
    private static final Map<String, KeyExchangeScheme> REGISTRY = new HashMap<>();
    public static final Map<String, KeyExchangeScheme> BY_NAME = Collections.unmodifiableMap(REGISTRY);

    public final String name;

    public KeyExchangeScheme(final String name) {
        this.name = name;
        synchronized (REGISTRY) {
            REGISTRY.put(name, this);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
