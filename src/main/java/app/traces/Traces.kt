package app.traces

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import android.os.Process
import android.os.SystemClock
import app.traceconfig.TraceType
import app.zalvozo.TraceCallbacks
import app.zalvozo.TraceHandler
import collectors.CollectorSetup
import collectors.SnapshotCollector
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/** A trace of the given [type] that samples the process's native heap (KiB). */
class TypedTrace(type: TraceType, callback: TraceCallbacks, handler: TraceHandler, intervalMillis: Long) :
    PageTrace(type, callback, handler, intervalMillis) {
    override fun sample() = mapOf("nativeHeapKb" to Debug.getNativeHeapAllocatedSize() / 1024.0)
}

/** Samples how many threads the process runs (the work it does in the background). */
class BackgroundTrace(handler: TraceHandler, callback: TraceCallbacks, intervalMillis: Long) :
    PageTrace(TraceType.BACKGROUND, callback, handler, intervalMillis) {
    override fun sample() = mapOf("threads" to Thread.activeCount().toDouble())
}

/** Samples the Java heap in use (KiB) and its share of what the device allows the app. */
class FragmentTrace(context: Context, handler: TraceHandler, callback: TraceCallbacks, intervalMillis: Long) :
    PageTrace(TraceType.FRAGMENT, callback, handler, intervalMillis) {
    private val memoryClassKb = (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.memoryClass?.times(1024.0)

    override fun sample(): Map<String, Double> {
        val runtime = Runtime.getRuntime()
        val usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024.0
        val share = memoryClassKb?.takeIf { it > 0 }?.let { usedKb * 100 / it }
        return if (share == null) mapOf("javaHeapKb" to usedKb) else mapOf("javaHeapKb" to usedKb, "javaHeapPercent" to share)
    }
}

/** Samples the device's free memory (MiB) and whether the system counts it as low (1) or not (0). */
class ViewTrace(context: Context, handler: TraceHandler, callback: TraceCallbacks, intervalMillis: Long) :
    PageTrace(TraceType.VIEW, callback, handler, intervalMillis) {
    private val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

    override fun sample(): Map<String, Double> {
        val info = ActivityManager.MemoryInfo()
        activityManager?.getMemoryInfo(info) ?: return emptyMap()
        return mapOf("availMemMb" to info.availMem / (1024.0 * 1024.0), "lowMemory" to if (info.lowMemory) 1.0 else 0.0)
    }
}

/** Samples the process's CPU use (percent of one core) since the previous sample. */
class ActivityTrace(context: Context, handler: TraceHandler, callback: TraceCallbacks, intervalMillis: Long) :
    PageTrace(TraceType.ACTIVITY, callback, handler, intervalMillis) {
    private var lastCpu = -1L
    private var lastWall = -1L

    override fun sample(): Map<String, Double> {
        CollectorSetup.prepare()
        val cpu = Process.getElapsedCpuTime()
        val wall = System.nanoTime()
        val fromCpu = if (lastCpu < 0) CollectorSetup.cpuBaselineMillis else lastCpu
        val fromWall = if (lastWall < 0) CollectorSetup.wallBaselineNanos else lastWall
        lastCpu = cpu
        lastWall = wall
        val wallDelta = wall - fromWall
        return if (wallDelta <= 0) emptyMap() else mapOf("cpuPercent" to TimeUnit.MILLISECONDS.toNanos(cpu - fromCpu) * 100.0 / wallDelta)
    }
}

/**
 * The cold start: how long after the process started the first report came (sampled once, when
 * the trace is reported), kept as the report's metadata until the process ends.
 */
class ColdStartTrace(context: Context, handler: TraceHandler, callback: TraceCallbacks, intervalMillis: Long) :
    PageTrace(TraceType.COLD_START, callback, handler, intervalMillis), SnapshotCollector {
    private var coldStartMillis: Long? = null
    private var taken = false
    private var reported = false

    override fun sample(): Map<String, Double> {
        if (reported) return emptyMap()
        val millis = coldStartMillis ?: (SystemClock.uptimeMillis() - Process.getStartUptimeMillis()).also { coldStartMillis = it }
        return mapOf("coldStartMs" to millis.toDouble())
    }

    /** After the report that carried it, the cold start is not sampled again. */
    override fun reset() {
        super.reset()
        if (taken) reported = true
    }

    override fun metadata(): JSONObject? =
        coldStartMillis?.takeIf { !reported }?.let { JSONObject().put("coldStartMs", it) }?.also { taken = true }
}
