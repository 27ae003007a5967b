package app.common;

/** Argument checks of the MSL context set-up. */
public final class Checks {
    private Checks() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(final String value) {
        return value == null || value.trim().isEmpty();
    }
}
