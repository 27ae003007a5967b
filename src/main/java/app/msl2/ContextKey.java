/*
 * Pairs a context with a processor config as one key whose equality and hash depend on both
 * values, so the pair can index a map.
 */
package app.msl2;

import context.ContextBase;
import processing.ProcessorConfig;

/**
 * Immutable key.
 */
public final class ContextKey {
    public final ContextBase context;
    public final ProcessorConfig factory;

    public ContextKey(final ContextBase context, final ProcessorConfig factory) {
        this.context = context;
        this.factory = factory;
    }

    @Override
    public final boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ContextKey)) {
            return false;
        }
        final ContextKey key = (ContextKey)other;
        // Both fields must be non-null; a null context or factory makes this comparison throw
        // NullPointerException.
        return this.context.equals(key.context) && this.factory.equals(key.factory);
    }

    @Override
    public final int hashCode() {
        // XOR of the two hashes keeps equal keys equal in hash, as equals requires.
        return this.context.hashCode() ^ this.factory.hashCode();
    }
}
