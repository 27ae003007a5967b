package app.crashreporting

import org.robolectric.RuntimeEnvironment
import app.crashconfig.CrashConfigStore
import com.netflix.games.performance.crashreporting.CrashReporterConfig
import com.netflix.games.performance.crashreporting.CrashReportingClientImpl
import crashserver.CrashReportServer
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Logic level: the program's start (Civ6Application -> platform -> GameSessionService.start) does the install.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CrashReportingTest {
    companion object {
        lateinit var server: CrashReportServer
        private var previousHandler: Thread.UncaughtExceptionHandler? = null

        @JvmStatic
        @BeforeClass
        fun startServer() {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            server = CrashReportServer()
            System.setProperty(CrashReportingSetup.SERVER_URL_PROPERTY, server.url())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            System.clearProperty(CrashReportingSetup.SERVER_URL_PROPERTY)
            Thread.setDefaultUncaughtExceptionHandler(previousHandler)
            server.close()
        }
    }

    @Test
    fun handledExceptionIsSentWithAttributesAndPlayerId() {
        val reporter = BacktraceCrashReporter()
        assertTrue(CrashReportingSetup.install(RuntimeEnvironment.getApplication(), reporter))
        val configs = mutableListOf<CrashReporterConfig>()
        val client = CrashReportingClientImpl(
            BacktraceCrashReportingService(RuntimeEnvironment.getApplication(), reporter, CrashConfigStore())
        )
        client.registerConfigChangeListener { configs += it }

        client.addAttribute("level", "7")
        client.addAttribute(" ", "ignored")
        reporter.setPlayerId("player-1")
        reporter.onForeground()
        client.leaveBreadcrumb("entered level 7")
        client.logHandledException(IllegalStateException("boss fight"))
        assertTrue(server.awaitReports(1, 10_000))
        val report = JSONObject(server.reports().last())
        val attributes = report.getJSONObject("attributes")
        assertEquals("7", attributes.getString("level"))
        assertTrue(report.toString().contains("boss fight"))
        assertTrue(server.attachments().any { it.contains("entered level 7") })
        assertEquals("player-1", configs.last().playerId)
        assertTrue(configs.last().isInForeground)
        assertEquals(reporter.symbolicationId, client.getSymbolicationId())
        assertEquals("7", (reporter.database as AttributeDatabase).nativeAttributes["level"])
    }

    @Test(expected = RuntimeException::class)
    fun forceCrashThrows() {
        val reporter = BacktraceCrashReporter()
        CrashReportingSetup.install(RuntimeEnvironment.getApplication(), reporter)
        CrashReportingClientImpl(
            BacktraceCrashReportingService(RuntimeEnvironment.getApplication(), reporter, CrashConfigStore())
        ).forceCrash()
    }
}
