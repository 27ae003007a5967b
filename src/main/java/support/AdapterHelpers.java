package support;

/** Message building of the entity-auth parsers. */
public final class AdapterHelpers {
    private AdapterHelpers() {
    }

    /** The message followed by the text of the value it is about. */
    public static String join(final String message, final Object value) {
        return message + value;
    }
}
