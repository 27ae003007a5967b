package app.zalvozo

import app.traceconfig.TraceType
import com.netflix.mediaclient.Log

/** Told of each sample a trace takes ([DEFAULT] logs it). */
interface TraceCallbacks {
    fun onSample(type: TraceType, values: Map<String, Double>)

    companion object {
        @JvmField
        val DEFAULT: TraceCallbacks = object : TraceCallbacks {
            override fun onSample(type: TraceType, values: Map<String, Double>) {
                Log.v(SessionLog.TAG, type, values)
            }
        }
    }
}

/** Runs the traces' sampling on the trace thread. */
interface TraceHandler {
    /** Runs [task] after [delayMillis]. */
    fun post(delayMillis: Long, task: Runnable)

    /** Drops [task] if it has not run yet. */
    fun cancel(task: Runnable)
}

/** A [TraceHandler] on the process's one trace thread ([BackgroundHandler]). */
class DefaultTraceHandler(private val executor: BackgroundHandler = shared) : TraceHandler {
    override fun post(delayMillis: Long, task: Runnable) {
        executor.handler.postDelayed(task, delayMillis)
    }

    override fun cancel(task: Runnable) {
        executor.handler.removeCallbacks(task)
    }

    companion object {
        /** The trace thread, made when the first trace session starts. */
        val shared: BackgroundHandler by lazy { BackgroundHandler() }
    }
}

/** The trace session's executor ([BackgroundHandler]): its work runs on the handler's thread. */
typealias HandlerExecutor = BackgroundHandler

/** The trace session's log tag. */
class SessionLog(tag: String) : logging.LogConfig(tag) {
    companion object {
        const val TAG = "nf_perf_session"
    }
}

/** The options of one trace (its [SampleKey]): its type, the views it does not run on, its sampling interval and its callback. */
typealias ZalvoZoOptions = SampleKey

val SampleKey.type: app.traceconfig.TraceType
    get() = owner

val SampleKey.intervalMillis: Long
    get() = startTime

val SampleKey.callback: TraceCallbacks
    get() = options
