package zalsania;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An entity authentication scheme: its name, whether its data encrypts the message header and
 * whether it signs (integrity-protects) it. Every scheme registers itself by name.
 */
public class ZalsaNiaScheme {
    private static final Map<String, ZalsaNiaScheme> REGISTRY = new HashMap<>();
    /** Registered schemes by name (two names for the same read-only view). */
    public static final Map<String, ZalsaNiaScheme> BY_NAME = Collections.unmodifiableMap(REGISTRY);
    public static final Map<String, ZalsaNiaScheme> byName = BY_NAME;

    /** Identity-token based authentication: the entity proves a token id it was given. */
    public static final ZalsaNiaScheme TOKEN_BASED = new ZalsaNiaScheme("TOKEN_BASED", false, true);
    /** Key based authentication with a pre-shared key pair. */
    public static final ZalsaNiaScheme KEY_BASED = new ZalsaNiaScheme("KEY_BASED", true, true);
    /** RSA key-pair authentication. */
    public static final ZalsaNiaScheme RSA = new ZalsaNiaScheme("RSA", false, true);

    public final String name;
    public final boolean encrypted;
    public final boolean signed;

    public ZalsaNiaScheme(final String name, final boolean encrypted, final boolean signed) {
        this.name = name;
        this.encrypted = encrypted;
        this.signed = signed;
        synchronized (REGISTRY) {
            REGISTRY.put(name, this);
        }
    }

    public final String name() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
