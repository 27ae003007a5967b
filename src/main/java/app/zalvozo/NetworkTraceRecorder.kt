package app.zalvozo

import android.os.Build
import android.os.Trace
import com.netflix.cl.model.Data
import com.netflix.cl.model.NetworkCallEvent
import com.netflix.cl.model.event.discrete.PerformanceTraceReported
import logging.LogConfig
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The trace of one GraphQL request: the timings ([startTiming] / [stopTiming]) a
 * [CustomEventRecorder] records, plus the network calls made for it by call label
 * ([networkCalls]), reported once with [createTrace].
 */
class TraceEventRecorder(singleUse: Boolean = true) {
    /**
     * The shrinker's default-argument constructor: bit 0 of [defaultsMask] set means
     * "singleUse takes its default".
     */
    constructor(defaultsMask: Int) : this(singleUse = true)

    private val recorder = CustomEventRecorder(singleUse)

    val events: ConcurrentLinkedQueue<Data>
        get() = recorder.events

    /** Start time (microseconds) of each timing still running or done, by id. */
    val startTimesMicros: ConcurrentHashMap<String, Long>
        get() = recorder.startTimesMicros

    /** The network calls made for this trace, by call label. */
    val networkCalls: Lazy<ConcurrentHashMap<String, MutableList<NetworkCallEvent>>> = lazy { ConcurrentHashMap() }

    /** Set once the trace has been reported. */
    val finished: AtomicBoolean
        get() = recorder.flushed

    fun startTiming(id: String) = recorder.startTiming(id)

    fun stopTiming(id: String, data: JSONObject? = null) = recorder.endTiming(id, data)

    /** The PerformanceTraceReported event of everything recorded, made by [factory]; once only. */
    fun createTrace(factory: PerformanceTraceFactory): PerformanceTraceReported = recorder.flushReport(factory)

    override fun toString(): String = recorder.toString()

    companion object : LogConfig(RecorderLog.TAG) {
        /** The companion under the name the trace session's report step reads its log tag from. */
        val companion: LogConfig get() = this

        @JvmStatic
        fun isTracingEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Trace.isEnabled()
    }
}
