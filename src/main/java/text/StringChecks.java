package text;

public final class StringChecks {
    private StringChecks() {
    }

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(final String value) {
        return value == null || value.trim().isEmpty();
    }
}
