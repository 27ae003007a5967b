package z;

/** The project's own small index helper (shrinker-named): the bit index of the n-th flag. */
public final class c {
    private c() {
    }

    public static int c(final int position) {
        return position - 1;
    }
}
