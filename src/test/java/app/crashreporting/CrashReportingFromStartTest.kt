package app.crashreporting

import backend.BackendServer
import com.bradeno.civvi.GameStart
import crashserver.CrashReportServer
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the program's start: the platform the Application starts installs the crash
 * reporter (GameSessionService); the game's breadcrumbs, attributes and handled exceptions go
 * through the crash-reporting client NetflixGames hands out, and an uncaught throwable is reported
 * too, to the crash-report stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CrashReportingFromStartTest {
    companion object {
        lateinit var server: CrashReportServer
        private var previousHandler: Thread.UncaughtExceptionHandler? = null

        @BeforeClass @JvmStatic
        fun servers() {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            server = CrashReportServer()
            System.setProperty(CrashReportingSetup.SERVER_URL_PROPERTY, server.url())
            BackendServer.shared()
        }

        @AfterClass @JvmStatic
        fun stop() {
            System.clearProperty(CrashReportingSetup.SERVER_URL_PROPERTY)
            Thread.setDefaultUncaughtExceptionHandler(previousHandler)
            server.close()
        }
    }

    private fun reportNaming(text: String): String? {
        server.awaitReports(1, 0)
        GameStart.until { server.reports().any { it.contains(text) } }
        return server.reports().firstOrNull { it.contains(text) }
    }

    @Test
    fun handledExceptionOfTheSignedInPlayerIsSentWithItsAttributesAndBreadcrumbs() {
        GameStart.signIn(BackendServer.shared(), "crash-tester", "pw")
        val api = GameStart.sdk().crashReportingApi
        api.addAttribute("era", "medieval")
        api.leaveBreadcrumb("founded Rome")
        api.logHandledException(IllegalStateException("barbarians at the gate"))

        val report = reportNaming("barbarians at the gate")!!
        assertTrue(report.contains("\"era\":\"medieval\""))
        assertTrue(report.contains("player-crash-tester"))
        assertTrue(server.attachments().any { it.contains("founded Rome") })
    }

    @Test
    fun uncaughtThrowableIsReported() {
        GameStart.awaitAgents()
        Thread { throw IllegalStateException("engine lost its turn") }.apply { start(); join(15_000) }
        assertTrue(reportNaming("engine lost its turn") != null)
    }
}
