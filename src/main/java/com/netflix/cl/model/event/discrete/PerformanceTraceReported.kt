package com.netflix.cl.model.event.discrete

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) event: a performance trace (trace events in traceData) with its timestamp and duration.
open class PerformanceTraceReported(
    val traceData: JSONObject?,
    val timestamp: Long?,
    val duration: Long
) : DiscreteEvent() {

    /** The trace events (as the trace session's report step reads them). */
    val data: JSONObject
        get() = traceData ?: JSONObject()

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "traceData", traceData)
        ExtCLUtils.putValue(json, "timestamp", timestamp)
        ExtCLUtils.putValue(json, "duration", duration)
        return json
    }
}
