package app.achievements.db;

/** The hidden-string decoder the generated query callables name: this copy's strings are plain, so it hands them back. */
public final class StringCipher {
    public static int seed;

    private StringCipher() {
    }

    public static String decode(String value) {
        return value;
    }
}
