package app.crashreporting

/** What the crash reporter does with the game's breadcrumbs, attributes and handled exceptions. */
interface CrashReporterController {
    fun addAttribute(key: String, value: String)
    fun leaveBreadcrumb(message: String)
    fun logHandledException(e: Throwable)
}
