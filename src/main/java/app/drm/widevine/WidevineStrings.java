package app.drm.widevine;

/** The string decoder of the Widevine key-request code: hands its input back unchanged. */
public final class WidevineStrings {
    private WidevineStrings() {
    }

    public static String decode(final String value) {
        return value;
    }
}
