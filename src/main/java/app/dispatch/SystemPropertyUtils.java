package app.dispatch;

/**
 * Reads an int system property within bounds (the coroutines library's systemProp). mask bit 4
 * means "no minimum given" (minimum 1), bit 8 "no maximum given".
 */
public final class SystemPropertyUtils {
    private SystemPropertyUtils() {
    }

    public static int getIntProperty(int defaultValue, int min, int max, int mask, String name) {
        if ((mask & 4) != 0) {
            min = 1;
        }
        if ((mask & 8) != 0) {
            max = Integer.MAX_VALUE;
        }
        String value;
        try {
            value = System.getProperty(name);
        } catch (SecurityException e) {
            value = null;
        }
        if (value == null) {
            return defaultValue;
        }
        int parsed;
        try {
            parsed = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + value + "'");
        }
        if (parsed < min || parsed > max) {
            throw new IllegalStateException("System property '" + name + "' should be in range " + min + ".." + max + ", but is '" + parsed + "'");
        }
        return parsed;
    }
}
