package app.compose.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/** Null-safe emptiness checks, quiet closing, and the support SDK's user-data checks. */
public final class IoUtils {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    /** The longest value a support user field may hold. */
    static final int MAX_FIELD = 750;

    private IoUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNullOrEmpty(AbstractMap<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /**
     * A support user needs a non-blank id or a valid email; a given id must not be blank and a
     * given email must look like one.
     */
    public static boolean isValidUser(String userId, String userEmail) {
        boolean hasId = !isEmpty(userId);
        boolean hasEmail = !isEmpty(userEmail);
        if (!hasId && !hasEmail) {
            return false;
        }
        if (userId != null && !hasId) {
            return false;
        }
        return userEmail == null || (hasEmail && EMAIL.matcher(userEmail.trim()).matches());
    }

    /** Drops null keys and null or blank values, trims strings and cuts them to MAX_FIELD. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void sanitize(Map map) {
        for (Iterator<Map.Entry> it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = it.next();
            Object value = entry.getValue();
            if (entry.getKey() == null || value == null) {
                it.remove();
            } else if (value instanceof String) {
                String s = ((String) value).trim();
                if (s.isEmpty()) {
                    it.remove();
                } else {
                    entry.setValue(s.length() > MAX_FIELD ? s.substring(0, MAX_FIELD) : s);
                }
            }
        }
    }
}
