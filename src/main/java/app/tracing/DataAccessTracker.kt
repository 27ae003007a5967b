/*
 * Finishes a per-trace recording. finishTrace finds the TraceEventRecorder for a trace id in the
 * shared recorders map and works under that recorder's lock. It derives a status and app state,
 * adds a DataAccessEvent timed from the agent's start time, logs the built trace through Logger,
 * and removes the recorder from the map. NetworkCallTracker and TraceInterceptor write timings and
 * network calls into the same recorders, so that data must be in place before finishTrace runs.
 */
package app.tracing

import app.zalvozo.StringDecoder
import app.zalvozo.TraceEventRecorder
import app.systrace.TraceMarker
import com.netflix.cl.Logger
import com.netflix.cl.model.DataAccessEvent
import com.netflix.cl.model.DataAccessEventArgs
import com.netflix.cl.model.NetflixTraceCategory
import com.netflix.cl.model.NetflixTraceEventTypeDataAccess
import com.netflix.cl.model.NetflixTraceStatus
import com.netflix.cl.model.NetlixAppState
import com.netflix.cl.model.NetworkCallEvent
import com.netflix.cl.model.TraceEventFormatTypeX
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Keeps a [TraceEventRecorder] per trace id and reports a data access event when the trace is finished.
 */
public class DataAccessTracker {
    /**
     * Shared with NetworkCallTracker and TraceInterceptor; an entry leaves the map only in
     * finishTrace, after which lookups for that id find nothing.
     */
    public val recorders: ConcurrentHashMap<String, TraceEventRecorder> = ConcurrentHashMap()

    public fun finishTrace(
        traceId: String?,
        agentName: String,
        isPartialFailure: Boolean,
        isFailure: Boolean,
        action: String?,
    ) {
        val uuid = traceId ?: return
        // A null or unknown id ends the call silently, so finishing an already removed id does
        // nothing.
        val traceEventRecorder = recorders[uuid] ?: return
        // requests that share a trace id (hidden ids are all "") finish it one at a time, once
        synchronized(traceEventRecorder) {
        if (traceEventRecorder.finished.get()) {
            return
        }

        // isFailure wins: isFailure true gives fail whatever isPartialFailure is; both false gives
        // success; only isPartialFailure true with isFailure false gives partialFail.
        val status =
            if (isFailure) {
                NetflixTraceStatus.fail
            } else if (!isPartialFailure || isFailure) {
                NetflixTraceStatus.success
            } else {
                NetflixTraceStatus.partialFail
            }

        // Any null along the platform chain counts as no started activities, so the state falls
        // back to background.
        val netflixAppState =
            if (
                NetflixPlatformProvider.netflixPlatform?.lifecycleMonitor?.activityTracker?.hasStartedActivities() ?: false
            ) {
                NetlixAppState.foreground
            } else {
                NetlixAppState.background
            }

        val dataAccessEventType = NetflixTraceEventTypeDataAccess.graphql
        // Keyed the same way NetworkCallTracker.recordCall stores calls, so calls recorded with a
        // callLabel equal to agentName are attached; if there are none, an empty array is used.
        val networkCallEvents =
            traceEventRecorder.networkCalls.value[SuspendStateMachine.xorString("") + agentName]?.toTypedArray()
                ?: emptyArray<NetworkCallEvent>()
        val startTime = traceEventRecorder.startTimesMicros[agentName]

        if (startTime != null) {
            if (TraceEventRecorder.isTracingEnabled()) {
                TraceMarker.endSection(
                    startTime.toInt(),
                    agentName,
                )
            }

            // Wall-clock micros minus the start, e.g. a start of 1,000,000 µs and a current time
            // of 1,250,000 µs give a 250,000 µs event.
            val elapsedSince = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis()) - startTime
            val event =
                DataAccessEvent(
                    DataAccessEventArgs(netflixAppState, networkCallEvents, action, false, null, status),
                    elapsedSince,
                    NetflixTraceCategory.device,
                    agentName,
                    TraceEventFormatTypeX.X,
                    dataAccessEventType,
                    startTime,
                )

            traceEventRecorder.events.add(event)
        } else {
            // Without a start time no DataAccessEvent is added, but the trace is still logged and
            // the recorder removed below.
            Log.warn(TraceEventRecorder.logTag, StringDecoder.decode("") + agentName)
        }

        Logger.logEvent(traceEventRecorder.createTrace(PerformanceTraceFactory(uuid)))

        recorders.values.remove(traceEventRecorder)
        }
    }
}
