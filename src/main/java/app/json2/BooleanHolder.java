/*
 * Immutable wrapper for one boolean with value equality and a text form of label, the value and a
 * closing parenthesis.
 */
package app.json2;

public final class BooleanHolder {
    public static String label = StringTable.lookup("");

    public final boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(obj instanceof BooleanHolder)) {
            return false;
        }
        return this.enabled == ((BooleanHolder) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // true hashes to 1 and false to 0; equal holders share the flag, so they share the hash.
        return this.enabled ? 1 : 0;
    }

    @Override
    public final String toString() {
        return androidx.activity.result.c.p(new StringBuilder(label), this.enabled, ')');
    }
}
