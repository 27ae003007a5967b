/*
 * Concrete status carrying only a StatusCode, with a null message and never retryable, whose
 * string form is a prefix followed by the code. It also holds decodeString, which XORs each
 * character with a generated key table and produces the static texts here and in
 * ActivityLifecycleTracker.
 */
package app.status2;

import androidx.fragment.app.q_2;

import com.netflix.mediaclient.StatusCode;

public final class CodedStatus extends BaseStatus {
    public static String messagePrefix;

    /**
     * Null until the first decodeString call, then filled once with 32767 entries.
     */
    public static char[] charTable;

    static {
        // Runs at class load, so the key table already exists before any other class calls
        // decodeString.
        messagePrefix = decodeString("");
    }

    @Override
    public final String getMessage() {
        // Always null, so callers get no message text from this status.
        return null;
    }

    @Override
    public final boolean isRetryable() {
        return false;
    }

    @Override
    public final String toString() {
        return messagePrefix + this.statusCode;
    }

    // XORs each char with a lazily generated key table
    public static String decodeString(final String coded) {
        char[] decoderTransform;
        int i;
        int j;
        char[] result;
        char[] codedChars;

        if (charTable == null) {
            charTable = new char[32767];
            i = 3;
            // Each entry is computed from the previous one, starting from 3, so the table has to
            // be filled in index order.
            for (j = 0; j < 32767; j++) {
                decoderTransform = charTable;
                decoderTransform[j] = (char) (i = q_2.e(i, i ^ j, 121, 63));
            }
        }
        // The output has the input's length. Adding into a zero-filled array equals plain
        // assignment. Input longer than 32767 characters overruns the table and throws
        // ArrayIndexOutOfBoundsException.
        result = new char[coded.length()];
        codedChars = coded.toCharArray();
        for (j = 0; j < coded.length(); j++) {
            result[j] += (char) (codedChars[j] ^ charTable[j]);
        }
        return new String(result);
    }

    /** The status code under the short name StatusMapper reads. */
    public final StatusCode getA() {
        return this.statusCode;
    }

    /** The status code (the license check reads it as code()). */
    public final StatusCode code() {
        return this.statusCode;
    }

    /**
     * The cause is left null, so two CodedStatus objects are equal exactly when they hold the same
     * code constant.
     */
    public CodedStatus(final StatusCode statusCode) {
        super();
        this.statusCode = statusCode;
    }
}
