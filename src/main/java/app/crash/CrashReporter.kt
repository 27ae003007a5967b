package app.crash

/**
 * The crash reporter under the access manager's name: the Backtrace one kept by
 * CrashReporterHolder (getInstance().setPlayerId tags the crash reports with the signed-in player).
 */
typealias CrashReporter = app.crashreporting.CrashReporterHolder
