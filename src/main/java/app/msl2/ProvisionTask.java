package app.msl2;

/** The string decoder of the MSL header and context classes: hands its input back unchanged. */
public final class ProvisionTask {
    private ProvisionTask() {
    }

    public static String decode(final String value) {
        return value;
    }

    public static String decodeString(final String value) {
        return value;
    }
}
