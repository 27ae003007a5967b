package app.tracing

import app.zalvozo.TraceEventRecorder
import com.apollographql.apollo3.api.http.HttpMethod
import com.apollographql.apollo3.api.http.HttpRequest
import com.apollographql.apollo3.api.http.HttpResponse
import com.apollographql.apollo3.network.http.HttpInterceptorChain
import com.netflix.cl.EventSender
import com.netflix.cl.Logger
import com.netflix.cl.model.DataAccessEvent
import com.netflix.cl.model.NetflixTraceStatus
import com.netflix.cl.model.TimingEvent
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** At logic level: each GraphQL call's trace events, from the interceptor to the CL report. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GraphQlCallTracingTest {
    private val sent = mutableListOf<JSONObject>()
    private val tracker = NetworkCallTracker()
    private val recorder = TraceEventRecorder()

    @Before
    fun setUp() {
        Logger.reset()
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) {
                sent += event
            }
        })
        tracker.tracer.recorders["t1"] = recorder
    }

    @After
    fun tearDown() = Logger.reset()

    @Test
    fun interceptorTimesTheRequestOfTheTraceNamedInItsHeader() = runBlocking {
        // Hidden strings read "": the trace-id header is named "".
        val request = HttpRequest.Builder(HttpMethod.Post, "http://127.0.0.1/graphql").addHeader("", "t1").build()
        val response = TraceInterceptor(tracker).intercept(request, object : HttpInterceptorChain {
            override suspend fun proceed(request: HttpRequest): HttpResponse = HttpResponse.Builder(200).build()
        })

        assertEquals(200, response.statusCode)
        assertEquals(1, recorder.events.size)
        assertTrue(recorder.events.single() is TimingEvent)
    }

    @Test
    fun endedCallIsRecordedAsANetworkCallOfItsLabel() {
        tracker.endCall("t1", "op")
        tracker.recordCall("t1", "op")

        val calls = recorder.networkCalls.value["op"]!!
        assertEquals(1, calls.size)
        assertEquals("t1", calls.single().traceId)
    }

    @Test
    fun callRecordedWithoutStartIsDropped() {
        tracker.recordCall("t1", "never-started")

        assertFalse(recorder.networkCalls.isInitialized() && recorder.networkCalls.value.containsKey("never-started"))
    }

    @Test
    fun finishedTraceIsReportedOnceWithItsStatus() {
        recorder.startTiming("op")

        tracker.tracer.finishTrace("t1", "op", true, false, "errors")

        val event = recorder.events.filterIsInstance<DataAccessEvent>().single()
        assertEquals(NetflixTraceStatus.partialFail, event.args!!.status)
        assertEquals(1, sent.size)
        assertTrue(recorder.finished.get())
        assertFalse(tracker.tracer.recorders.containsKey("t1"))
    }

    @Test
    fun unknownTraceIsNotReported() {
        tracker.tracer.finishTrace("other", "untraced-op", false, true, null)
        tracker.tracer.finishTrace(null, "untraced-op", false, true, null)

        assertTrue(sent.none { it.toString().contains("untraced-op") })
        assertTrue(tracker.tracer.recorders.containsKey("t1"))
    }
}
