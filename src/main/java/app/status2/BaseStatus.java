/*
 * Base status holding a StatusCode and an optional cause. The sign of the code's numeric value
 * decides success and error, and equality compares both fields by identity.
 */
package app.status2;

import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.Status;

public abstract class BaseStatus implements Status {
    public StatusCode statusCode;
    public Throwable cause;
    public static int magicValue = 0x2408;

    /** The status code, under the name the sign-out request reads (status.code). */
    public final StatusCode getCode() {
        // Returns the same value as getStatusCode.
        return this.statusCode;
    }

    @Override
    public final StatusCode getStatusCode() {
        return this.statusCode;
    }

    @Override
    public final boolean isError() {
        boolean result = true;

        // A negative code means error, and zero or above does not: -1 is an error and 0 is not. A
        // null statusCode throws NullPointerException.
        if (statusCode.code >= 0) {
            result = false;
        }

        return result;
    }

    @Override
    public final boolean isSuccess() {
        boolean result = false;

        // Mirrors isError: true for a non-negative code.
        if (statusCode.code >= 0) {
            // Skipped while magicValue keeps its initial value
            if ((magicValue ^ 0x2408) != 0) {
                int value;
                do {
                    value = magicValue;
                } while (value + 26 != 73);
                magicValue = value * 38;
            }
            result = true;
        }

        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean result = false;

        if (obj == this) {
            result = true;
        } else if (obj instanceof BaseStatus) {
            final BaseStatus other = (BaseStatus) obj;

            // Both fields are compared with ==, so two statuses match only when they share the
            // same code constant and the same cause object. A null cause matches only a null
            // cause.
            if (this.statusCode == other.statusCode) {
                result = this.cause == other.cause;
            }
        }

        return result;
    }
}
