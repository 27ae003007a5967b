package androidx.fragment.app;

/**
 * The project's own helper that the shrinker put under this name (no library stands behind it):
 * the step of the string decoders' key streams.
 */
public final class IntMath {
    private IntMath() {
    }

    /** Next value of a key stream: (mixed * factor + previous) mod modulus. */
    public static int mix(final int previous, final int mixed, final int factor, final int modulus) {
        return (mixed * factor + previous) % modulus;
    }
}
