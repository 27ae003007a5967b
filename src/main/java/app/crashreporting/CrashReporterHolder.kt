package app.crashreporting

/**
 * Lazily creates one shared BacktraceCrashReporter, repeating the null check inside the lock so
 * that two threads arriving together do not both construct one.
 */
object CrashReporterHolder {
    @JvmField
    var instance: BacktraceCrashReporter? = null

    @JvmStatic
    fun getInstance(): BacktraceCrashReporter {
        if (instance == null) {
            synchronized(this) {
                if (instance == null) {
                    instance = BacktraceCrashReporter()
                }
            }
        }
        return instance!!
    }
}
