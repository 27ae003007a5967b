package com.netflix.msl;

/** The ESN migration failed because there was no network; it is retried later. */
public class EsnMigrationFailedNoNetworkException extends EsnMigrationFailedException {
    public EsnMigrationFailedNoNetworkException() {
        super();
    }
}
