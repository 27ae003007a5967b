package msl.store;

/** The string decoder of the token store: hands its input back unchanged. */
public final class ManagedAgent {
    private ManagedAgent() {
    }

    public static String decode(final String value) {
        return value;
    }
}
