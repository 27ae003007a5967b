package com.netflix.games.performance.crashreporting

/** The crash-reporting client the SDK hands to the game. */
interface CrashReportingClient {
    fun leaveBreadcrumb(message: String)
    fun addAttribute(key: String, value: String)
    fun logHandledException(e: Throwable)
    fun forceCrash()
    fun getCrashReporterConfig(): CrashReporterConfig
    fun getSymbolicationId(): String
    fun registerConfigChangeListener(listener: ConfigChangeListener)
}
