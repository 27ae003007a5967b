package app.traces

import app.traceconfig.TraceType
import app.zalvozo.TraceCallbacks
import app.zalvozo.TraceHandler
import collectors.ContinuousCollector
import com.netflix.cl.model.SummaryStatistics
import metrics.TraceCollector
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * One performance trace of a [app.zalvozo.ZalvoZoSession]: while active it takes a sample of its
 * measures every [intervalMillis] on the session's trace thread ([handler]) and keeps them summed
 * up per measure until it is reset. [callback] hears of each sample.
 */
abstract class PageTrace(
    val type: TraceType,
    val callback: TraceCallbacks,
    val handler: TraceHandler,
    val intervalMillis: Long,
) : trace.PageTrace, ContinuousCollector {

    @Volatile
    var active = false
        private set

    override val enabled: Boolean
        get() = active

    private val stats = ConcurrentHashMap<String, SummaryStatistics>()

    private val tick = object : Runnable {
        override fun run() {
            if (!active) return
            capture()
            handler.post(intervalMillis, this)
        }
    }

    /** This trace's measures now, by name. */
    protected abstract fun sample(): Map<String, Double>

    fun start() {
        if (active) return
        active = true
        handler.post(intervalMillis, tick)
    }

    fun stop() {
        active = false
        handler.cancel(tick)
    }

    /** The app went to the background: sampling stops, what was collected is kept for the next report. */
    override fun pause() = stop()

    override fun capture() {
        val values = sample()
        values.forEach { (name, value) -> stats.getOrPut(name) { SummaryStatistics() }.add(value) }
        callback.onSample(type, values)
    }

    override fun reset() = stats.clear()

    override fun hasData(): Boolean = stats.values.any { it.count > 0 }

    override fun statistics(): Map<String, SummaryStatistics?> = HashMap(stats)

    override fun metadata(): JSONObject? = null
}
