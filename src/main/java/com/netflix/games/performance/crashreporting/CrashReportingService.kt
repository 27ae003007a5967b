package com.netflix.games.performance.crashreporting

/** The crash-reporting operations the SDK offers the game (served by the Backtrace reporter). */
interface CrashReportingService {
    fun addAttribute(key: String, value: String)
    fun forceCrash()
    fun getCrashReporterConfig(): CrashReporterConfig
    fun getSymbolicationId(): String
    fun leaveBreadcrumb(message: String)
    fun logHandledException(e: Throwable)
    fun registerConfigChangeListener(configChangeListener: ConfigChangeListener)
}
