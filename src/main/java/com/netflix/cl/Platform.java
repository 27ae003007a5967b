package com.netflix.cl;

/** What the client-logging log session says about where its events come from. */
public final class Platform {
    public enum LoggingSource { android }

    public enum LoggingSchema { clv2 }

    private static final Platform INSTANCE = new Platform();

    private Platform() {
    }

    public static LoggingSource getLoggingSource() {
        return LoggingSource.android;
    }

    public static LoggingSchema getLoggingSchema() {
        return LoggingSchema.clv2;
    }

    public static Platform getPlatform() {
        return INSTANCE;
    }

    public String getOsVersion() {
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }
}
