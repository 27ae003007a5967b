package com.netflix.msl;

/** Moving the MSL tokens from the old ESN to the new one failed. */
public class EsnMigrationFailedException extends Exception {
    public EsnMigrationFailedException() {
        super();
    }

    public EsnMigrationFailedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
