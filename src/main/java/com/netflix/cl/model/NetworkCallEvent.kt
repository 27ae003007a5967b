package com.netflix.cl.model

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class NetworkCallEvent(
    val duration: Long,
    val traceId: String?,
    val startTime: Long
) : Data() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "duration", duration)
        ExtCLUtils.putValue(json, "traceId", traceId)
        ExtCLUtils.putValue(json, "startTime", startTime)
        return json
    }
}
