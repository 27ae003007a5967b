package com.netflix.cl.model.game

import com.netflix.cl.model.Data
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class StatDbRecord(
    val id: String?,
    val stat: StatItem?,
    val type: Any?,
    val count: Long?
) : Data() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "id", id)
        ExtCLUtils.putValue(json, "stat", stat)
        ExtCLUtils.putValue(json, "type", type)
        ExtCLUtils.putValue(json, "count", count)
        return json
    }
}
