package app.crashreporting

import android.content.Context
import backtraceio.library.BacktraceClient
import backtraceio.library.BacktraceCredentials
import backtraceio.library.BacktraceDatabase
import backtraceio.library.models.BacktraceExceptionHandler
import backtraceio.library.models.database.BacktraceDatabaseSettings
import com.netflix.games.performance.crashreporting.CrashReporterConfig
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Sets the crash reporter up once per process: its configuration, its Backtrace database (where
 * reports wait until they are sent) and, when the crash-report server setting is present, the
 * Backtrace client that sends them.
 *
 * Uncaught throwables are sent as reports too (Backtrace's exception handler).
 *
 * The server address is a setting: the system property [SERVER_URL_PROPERTY] or, failing that,
 * the string preference [SERVER_URL_PREFERENCE] in the [PREFERENCES] file. Without it reports
 * stay in the database.
 */
object CrashReportingSetup {
    const val SERVER_URL_PROPERTY = "civvi.crashreport.url"
    const val PREFERENCES = "civvi_crash_reporting"
    const val SERVER_URL_PREFERENCE = "server_url"

    @JvmStatic
    fun serverUrl(context: Context): String? =
        System.getProperty(SERVER_URL_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(SERVER_URL_PREFERENCE, null)?.takeIf { it.isNotBlank() }

    /** Installs [reporter] (once); returns whether a client that sends reports was made. */
    @JvmStatic
    @Synchronized
    fun install(context: Context, reporter: BacktraceCrashReporter): Boolean {
        if (reporter.isInstalled()) return reporter.client != null
        val appContext = context.applicationContext ?: context
        reporter.config = CrashReporterConfig(
            isInForeground = false,
            playerId = null,
            symbolicationId = reporter.symbolicationId,
        )
        val directory = File(appContext.filesDir, "backtrace").apply { mkdirs() }
        val settings = BacktraceDatabaseSettings(directory.absolutePath)
        reporter.database = AttributeDatabase(appContext, settings)
        val url = serverUrl(appContext)
        if (url != null) {
            val client = BacktraceClient(appContext, BacktraceCredentials(url), reporter.database)
            client.enableBreadcrumbs(appContext)
            reporter.client = client
            // Uncaught throwables are reported, then handed on to the handler Backtrace replaces
            // (Android's runtime always has one; a bare JVM has none: it prints the stack trace)
            if (Thread.getDefaultUncaughtExceptionHandler() == null) {
                Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                    System.err.println("Exception in thread \"" + thread.name + "\"")
                    e.printStackTrace()
                }
            }
            BacktraceExceptionHandler.enable(client)
        }
        return reporter.client != null
    }

    private fun BacktraceCrashReporter.isInstalled(): Boolean =
        runCatching { database; true }.getOrDefault(false)
}

/**
 * The Backtrace database with the attributes for native crash reports kept on the Java side:
 * the library's own [BacktraceDatabase.addAttribute] writes them into its native crash handler,
 * which is not loaded here (no native integration is set up).
 */
class AttributeDatabase(context: Context, settings: BacktraceDatabaseSettings) :
    BacktraceDatabase(context, settings) {
    val nativeAttributes: MutableMap<String, String> = ConcurrentHashMap()

    override fun addAttribute(key: String, value: String) {
        nativeAttributes[key] = value
    }
}
