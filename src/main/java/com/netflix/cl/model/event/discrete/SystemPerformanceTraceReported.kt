package com.netflix.cl.model.event.discrete

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class SystemPerformanceTraceReported(
    traceData: JSONObject?,
    timestamp: Long?,
    duration: Long
) : PerformanceTraceReported(traceData, timestamp, duration) {
}
