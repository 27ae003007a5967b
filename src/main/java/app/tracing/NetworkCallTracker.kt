/*
 * Times network calls inside traces held by its own DataAccessTracker. endCall starts timings on
 * the trace's recorder. recordCall stops timings and appends a NetworkCallEvent whose duration
 * runs from the start time stored under the label key. endCall must therefore come first for a
 * label, or recordCall only logs a warning.
 */
package app.tracing

import app.zalvozo.TraceEventRecorder
import com.netflix.cl.model.NetworkCallEvent
import com.netflix.mediaclient.Log
import logging.LogConfig
import java.util.concurrent.TimeUnit

/**
 * Tracks network call events of the traces kept by [DataAccessTracker].
 */
class NetworkCallTracker {
    val tracer = DataAccessTracker()

    /**
     * Records a network call event for the given call label.
     */
    fun recordCall(
        traceId: String?,
        callLabel: String,
    ) {
        if (traceId != null) {
            tracer.recorders[traceId]?.stopTiming(SuspendStateMachine.xorString(""))
        }

        if (traceId != null) {
            val traceEventRecorder = tracer.recorders[traceId]
            traceEventRecorder?.stopTiming(SuspendStateMachine.xorString(""))

            val traceEventRecorder2 = tracer.recorders[traceId]
            if (traceEventRecorder2 != null) {
                val key = SuspendStateMachine.xorString("") + callLabel
                // With no start time under this key, the call is dropped after a warning and
                // nothing is appended.
                val startTime = traceEventRecorder2.startTimesMicros[key] ?: run {
                    Log.warn(TraceEventRecorder.logTag, SuspendStateMachine.xorString("") + key)
                    return
                }

                // The list for a key is created only once, so later calls under the same label
                // append to it; two recordCall calls for one label leave two events.
                traceEventRecorder2.networkCalls.value.putIfAbsent(key, ArrayList())
                traceEventRecorder2.networkCalls.value[key]?.add(
                    NetworkCallEvent(TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis()) - startTime, traceId, startTime),
                )
            }
        }
    }

    fun endCall(
        id: String?,
        callLabel: String,
    ) {
        if (id != null) {
            tracer.recorders[id]?.startTiming(SuspendStateMachine.xorString(""))
        }

        if (id != null) {
            // The label key started here is the one recordCall reads back; a null or unknown id
            // starts nothing.
            tracer.recorders[id]?.startTiming(SuspendStateMachine.xorString("") + callLabel)
        }
    }

    companion object {
        /** Where the GraphQL repository logs the outcome of each traced request. */
        @JvmField
        val defaultSink = LogConfig(TraceEventRecorder.logTag)
    }
}
