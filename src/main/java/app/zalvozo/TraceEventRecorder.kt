/*
 * Records wall-clock timing spans keyed by string ids and turns them into a performance trace
 * report. startTiming saves a microsecond start time for an id and, while platform tracing is on,
 * opens an async trace section. endTiming looks up that start, closes the section and queues a
 * timing event carrying the duration. flushReport and toString serialize the queue into a JSON
 * array under one key. Only flushReport marks the recorder flushed.
 */
package app.zalvozo

import android.os.Build
import android.os.Trace
import app.tracing.TraceMarker
import com.netflix.cl.model.Data
import com.netflix.cl.model.NetflixTraceCategory
import com.netflix.cl.model.NetflixTraceEventTypeTiming
import com.netflix.cl.model.NetflixTraceStatus
import com.netflix.cl.model.TimingEvent
import com.netflix.cl.model.TimingEventArgs
import com.netflix.cl.model.TraceEventFormatTypeX
import com.netflix.cl.model.event.discrete.PerformanceTraceReported
import com.netflix.mediaclient.Log
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Trace event recorder.
 *
 * Collect trace events, create the report event & serialize Json objects.
 */
class CustomEventRecorder(private val singleUse: Boolean = true) {

    /**
     * Timing events in the order endTiming added them; flushReport and toString serialize them in
     * that order.
     */
    val events = ConcurrentLinkedQueue<Data>()

    /** Store start times for every timing event */
    val startTimesMicros = ConcurrentHashMap<String, Long>()

    /**
     * Each map is created only on first access to value.
     */
    val counters: Lazy<ConcurrentHashMap<String, Long>> = lazy { ConcurrentHashMap() }
    val histograms: Lazy<ConcurrentHashMap<String, Long>> = lazy { ConcurrentHashMap() }
    val labels: Lazy<ConcurrentHashMap<String, MutableMap<String, com.netflix.cl.model.SummaryStatistics>>> = lazy { ConcurrentHashMap() }
    val flags: Lazy<ConcurrentHashMap<String, MutableMap<String, List<Any?>>>> = lazy { ConcurrentHashMap() }

    val flushed = AtomicBoolean(false)

    /**
     * Starts timing with the given [id].
     *
     * To end the timing call [endTiming].
     */
    fun startTiming(id: String) {
        if (startTimesMicros.contains(id)) {
            throw IllegalStateException(RecorderLog.text("") + id)
        }
        // Wall-clock milliseconds are scaled to microseconds, so 1,500 ms becomes 1,500,000 µs.
        startTimesMicros[id] = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis())
        if (isTracingEnabled()) {
            // The start time, truncated to Int, is the section cookie; endTiming truncates the
            // same stored value, so begin and end pair up.
            startTimesMicros[id]?.toInt()?.let { TraceMarker.beginAsyncSection(it, id) }
        }
    }

    /**
     * Ends timing with [id] and records a timing event with optional [extraData].
     */
    fun endTiming(id: String, extraData: JSONObject? = null) {
        val category = NetflixTraceCategory.device
        val status = NetflixTraceStatus.success

        val startTime = startTimesMicros[id]
        if (startTime == null) {
            Log.log(LOG.logTag, RecorderLog.text("") + id)
            return
        }

        if (isTracingEnabled()) {
            TraceMarker.endAsyncSection(startTime.toInt(), id)
        }

        // The duration is in microseconds: a start of 1,000,000 and an end of 1,250,000 give
        // 250,000.
        val durationMicros = (TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis()) - startTime)

        val timingEventArgs = TimingEventArgs(
                null,
                null,
                null,
                null,
                status,
                extraData
        )

        val timingEvent = TimingEvent(
                timingEventArgs,
                durationMicros,
                category,
                id,
                TraceEventFormatTypeX.X,
                NetflixTraceEventTypeTiming.timing,
                startTime
        )

        events.add(timingEvent)
    }

    fun flushReport(performanceTraceFactory: PerformanceTraceFactory): PerformanceTraceReported {
        // getAndSet marks the recorder flushed on every call, but only a single-use recorder
        // throws when it was already flushed.
        if (flushed.getAndSet(true) && singleUse) {
            throw IllegalStateException(RecorderLog.text(""))
        }

        // An empty queue is only logged; the report is still built, with an empty array.
        if (events.isEmpty()) {
            Log.log(LOG.logTag, RecorderLog.text(""))
        }

        val jsonArray = JSONArray()
        events.forEach { event ->
            jsonArray.put(event.toJSONObject())
        }

        val eventMap = JSONObject()
        eventMap.put(RecorderLog.text(""), jsonArray)

        return performanceTraceFactory.create(eventMap, null, 0L)
    }

    /** Trace event as a CL formatted string. */
    override fun toString(): String {
        val jsonArray = JSONArray()
        events.forEach { event ->
            jsonArray.put(event.toJSONObject())
        }
        val eventMap = JSONObject()
        eventMap.put(RecorderLog.text(""), jsonArray)

        // Building the report directly leaves flushed untouched.
        return PerformanceTraceReported(eventMap, null, 0L).toJSONObject().toString()
    }

    companion object {
        val LOG = RecorderLog(RecorderLog.TAG)

        /**
         * Trace.isEnabled exists only from API 29, and the short-circuit skips it on older
         * devices.
         */
        private fun isTracingEnabled() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Trace.isEnabled()
    }
}
