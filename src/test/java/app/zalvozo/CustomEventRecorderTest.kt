package app.zalvozo

import com.netflix.cl.model.event.discrete.SystemPerformanceTraceReported
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CustomEventRecorderTest {
    @Test
    fun timingsAreRecordedAndReportedOnce() {
        val recorder = CustomEventRecorder()
        recorder.startTiming("coldStart")
        Thread.sleep(5)
        recorder.endTiming("coldStart", JSONObject().put("screen", "menu"))
        recorder.endTiming("neverStarted")

        val report = recorder.flushReport(SystemTraceFactory())
        assertTrue(report is SystemPerformanceTraceReported)
        val events = report.traceData!!.getJSONArray("")
        assertEquals(1, events.length())
        val timing = events.getJSONObject(0)
        assertEquals("coldStart", timing.getString("name"))
        assertEquals("timing", timing.getString("type"))
        assertEquals("X", timing.getString("ph"))
        assertTrue(timing.getLong("dur") >= 5000)
        assertEquals("menu", timing.getJSONObject("args").getJSONObject("extra").getString("screen"))
        assertTrue(recorder.toString().contains("coldStart"))
    }

    @Test(expected = IllegalStateException::class)
    fun aSingleUseRecorderFlushesOnce() {
        val recorder = CustomEventRecorder()
        recorder.flushReport(SystemTraceFactory())
        recorder.flushReport(SystemTraceFactory())
    }
}
