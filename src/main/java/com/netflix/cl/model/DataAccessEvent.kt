package com.netflix.cl.model

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class DataAccessEvent(
    val args: DataAccessEventArgs?,
    duration: Long,
    category: NetflixTraceCategory?,
    name: String?,
    formatType: TraceEventFormatTypeX?,
    eventType: NetflixTraceEventTypeDataAccess?,
    startTime: Long
) : TraceEvent(duration, category, name, formatType, eventType, startTime) {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "args", args)
        return json
    }
}
