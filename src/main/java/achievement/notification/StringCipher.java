package achievement.notification;

/** The hidden-string decoder the notification collector names: this copy's strings are plain, so it hands them back. */
public final class StringCipher {
    public static int seed;

    private StringCipher() {
    }

    public static String decode(String value) {
        return value;
    }
}
