package strings;

/** String checks. */
public final class Checks {
    private Checks() {
    }

    public static boolean isNullOrEmpty(final String value) {
        return value == null || value.isEmpty();
    }
}
