package com.netflix.cl.model.event.discrete

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class DataPerformanceTraceReported(
    val source: String?,
    traceData: JSONObject?,
    timestamp: Long?,
    duration: Long
) : PerformanceTraceReported(traceData, timestamp, duration) {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "source", source)
        return json
    }
}
