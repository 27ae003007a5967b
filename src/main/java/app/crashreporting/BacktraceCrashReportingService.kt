/*
 * Exposes a BacktraceCrashReporter through the CrashReportingService interface by forwarding each
 * call to it. The reporter is stored under the CrashReporterController type and cast back to
 * BacktraceCrashReporter on every call. Handled exceptions go both to the reporter and to
 * CrashReportSink, and forceCrash throws on purpose.
 */
package app.crashreporting

import android.content.Context
import app.agent2.CrashReportSink
import app.crashconfig.CrashConfigStore
import com.netflix.games.performance.crashreporting.ConfigChangeListener
import com.netflix.games.performance.crashreporting.CrashReporterConfig
import com.netflix.games.performance.crashreporting.CrashReportingService
import com.netflix.nfgsdk.internal.PlatformClientContext

class BacktraceCrashReportingService(
    val context: Context,
    controller: BacktraceCrashReporter,
    val configProvider: CrashConfigStore,
) : CrashReportingService {
    /**
     * Typed as the interface, but the primary constructor accepts only a BacktraceCrashReporter
     * and the val is never reassigned, so every cast below succeeds.
     */
    val controller: CrashReporterController = controller

    /**
     * Takes the Android Context from the PlatformClientContext and delegates to the primary
     * constructor.
     */
    constructor(controller: PlatformClientContext, crashReporter: BacktraceCrashReporter, sessionStore: CrashConfigStore) :
        this(controller.getAndroidContext(), crashReporter, sessionStore)

    override fun addAttribute(key: String, value: String) {
        (controller as BacktraceCrashReporter).addAttribute(key, value)
    }

    override fun forceCrash() {
        // Nothing here catches the exception, so it propagates on the caller's thread.
        throw RuntimeException(crashMessage)
    }

    override fun getCrashReporterConfig(): CrashReporterConfig {
        return (controller as BacktraceCrashReporter).config
    }

    override fun getSymbolicationId(): String {
        return (controller as BacktraceCrashReporter).symbolicationId
    }

    override fun leaveBreadcrumb(message: String) {
        (controller as BacktraceCrashReporter).leaveBreadcrumb(message)
    }

    override fun logHandledException(e: Throwable) {
        (controller as BacktraceCrashReporter).logHandledException(e)
        // Runs after the reporter call and whether or not the reporter has a client.
        CrashReportSink.report(e)
    }

    override fun registerConfigChangeListener(configChangeListener: ConfigChangeListener) {
        (controller as BacktraceCrashReporter).configListener = configChangeListener
    }

    companion object {
        @JvmField
        val crashMessage: String = BacktraceCrashReporter.decodeString("")
    }
}
