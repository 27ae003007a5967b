package app.drm4;

/** The string decoder of the MSL error-code table: hands its input back unchanged. */
public final class EntryType {
    private EntryType() {
    }

    public static String text(final String value) {
        return value;
    }

    public static String decode(final String value) {
        return value;
    }
}
