package userauth;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A user authentication scheme; every scheme registers itself by name. */
public class UserAuthScheme {
    private static final Map<String, UserAuthScheme> REGISTRY = new HashMap<>();
    public static final Map<String, UserAuthScheme> BY_NAME = Collections.unmodifiableMap(REGISTRY);
    public static final Map<String, UserAuthScheme> byName = BY_NAME;

    public final String name;

    public UserAuthScheme(final String name) {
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
