package app.startup

import app.agent2.Agent2
import app.di.ComponentRegistry
import app.traceconfig.TraceType
import app.zalvozo.DefaultTraceHandler
import app.zalvozo.ZalvoZoSession
import backend.BackendServer
import com.bradeno.civvi.GameStart
import com.netflix.games.NetflixResult
import com.netflix.games.player.access.PlayerAccessInfo
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason
import logging.LoggingAgentImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * From the program's start: the Application's start (its ServiceContainer) runs
 * AppInitializer, which sets up the session hub, GraphQL call tracing and a ZalvoZoSession with
 * every trace its flags select. An SDK screen starts the SDK's session (the traces run); when its
 * first render ends, the samples are reported as a SystemPerformanceTraceReported that reaches the
 * backend stand-in; when the screen stops, the traces stop.
 */
@RunWith(RobolectricTestRunner::class)
class PerformanceTracesFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    /** Waits until the trace thread has run what was posted to it. */
    private fun traceThreadIdle() {
        val done = CountDownLatch(1)
        DefaultTraceHandler.shared.handler.post { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }

    private fun reports() =
        BackendServer.shared().store.values("clientLogs").map { it.toString() }.filter { it.contains("SystemPerformanceTraceReported") }

    @Test
    fun anSdkScreenIsTracedAndItsPerformanceReachesTheBackend() {
        GameStart.startup()
        val initializer = ComponentRegistry.component as AppInitializer
        assertNotNull(initializer.hub)
        assertNotNull(initializer.metrics)
        val session = initializer.lifecycle.listeners.filterIsInstance<ZalvoZoSession>().single()
        assertEquals(TraceType.values().toSet(), session.traceByType.keys)
        assertFalse(session.traceByType.values.any { it.active })

        val earlier = reports().size
        // the game asks for access with nobody signed in: the SDK opens its sign-in screen
        shadowOf(GameStart.application()).clearNextStartedActivities()
        GameStart.userAgent()
        var result: NetflixResult<PlayerAccessInfo>? = null
        GameStart.sdk().accessApi.requestPlayerAccess { result = it }
        GameStart.until { result != null }
        val intent = shadowOf(GameStart.application()).nextStartedActivity
        val screen = Robolectric.buildActivity(SdkAuthActivity::class.java, intent).setup()
        assertTrue(session.traceByType.values.all { it.active })
        traceThreadIdle()
        assertTrue(session.recorder.events.isEmpty()) // the screen's start came too soon after the reset to report

        Thread.sleep(1_200) // past the shortest sample interval
        screen.get().endRenderNavigationLevelSession(RenderCompletionReason.COMPLETED)
        traceThreadIdle()
        val agent = NetflixPlatformProvider.getNetflixPlatform()!!.agentRegistry.getAgent(Agent2::class.java)
        (agent as LoggingAgentImpl).flush()
        // what the traces sampled reaches the stand-in in the screen's reports (one, or two when the
        // trace thread came late to the screen's start)
        val reports = { reports().drop(earlier) }
        val reported = { reports().any { it.contains("cpuPercent") } && reports().any { it.contains("coldStartMs") } }
        GameStart.until(reported)
        assertTrue(reported())
        assertFalse(session.traceByType.getValue(TraceType.COLD_START).hasData()) // the cold start is reported once

        screen.pause().stop()
        assertFalse(session.traceByType.values.any { it.active })
    }
}
