package com.netflix.games.performance.crashreporting

/**
 * The game's crash-reporting client: checks what the game passes and hands it to the
 * [CrashReportingService] (blank breadcrumbs and attribute keys are ignored).
 */
class CrashReportingClientImpl(private val service: CrashReportingService) : CrashReportingClient {

    override fun leaveBreadcrumb(message: String) {
        if (message.isBlank()) return
        service.leaveBreadcrumb(message)
    }

    override fun addAttribute(key: String, value: String) {
        if (key.isBlank()) return
        service.addAttribute(key, value)
    }

    override fun logHandledException(e: Throwable) {
        service.logHandledException(e)
    }

    override fun forceCrash() {
        service.forceCrash()
    }

    override fun getCrashReporterConfig(): CrashReporterConfig = service.getCrashReporterConfig()

    override fun getSymbolicationId(): String = service.getSymbolicationId()

    override fun registerConfigChangeListener(listener: ConfigChangeListener) {
        service.registerConfigChangeListener(listener)
    }
}
