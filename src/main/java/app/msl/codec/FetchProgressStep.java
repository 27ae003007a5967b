package app.msl.codec;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The key dictionary of the binary encoding: a well-known field name is written as its small
 * number {@code a} instead of its text, and read back by number. {@code b} maps names to entries,
 * {@code byNumber} numbers to entries; {@code d} collects (up to 64) names written that have no
 * entry, as candidates for the dictionary.
 */
public final class FetchProgressStep {
    private static final Map<String, FetchProgressStep> BY_NAME = new HashMap<>();
    private static final Map<Integer, FetchProgressStep> BY_NUMBER = new HashMap<>();
    public static final Map<String, FetchProgressStep> b = Collections.unmodifiableMap(BY_NAME);
    public static final Map<Integer, FetchProgressStep> byNumber = Collections.unmodifiableMap(BY_NUMBER);
    public static final Set<String> d = Collections.synchronizedSet(new LinkedHashSet<>());

    public final Integer a;
    private final String name;

    private FetchProgressStep(final String name, final int number) {
        this.name = name;
        this.a = number;
    }

    /** Adds {@code name} to the dictionary as {@code number}; a taken name or number is refused. */
    public static synchronized FetchProgressStep register(final String name, final int number) {
        if (name == null || name.isEmpty() || BY_NAME.containsKey(name) || BY_NUMBER.containsKey(number)) {
            throw new IllegalArgumentException("Dictionary entry already taken: " + name + " / " + number);
        }
        final FetchProgressStep step = new FetchProgressStep(name, number);
        BY_NAME.put(name, step);
        BY_NUMBER.put(number, step);
        return step;
    }

    public String name() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name + "=" + this.a;
    }
}
