package com.netflix.cl.model.game

import com.netflix.cl.model.Data
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class AchievementDbRecord(
    val isPending: Boolean?,
    val additionalEvents: Long?,
    val configVersion: Any?,
    val delayMs: Long?,
    val isTracked: Boolean?,
    val reportedAtUtcMsec: Long?,
    val isRemoved: Boolean?,
    val stat: Any?,
    val isExpired: Boolean?
) : Data() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "isPending", isPending)
        ExtCLUtils.putValue(json, "additionalEvents", additionalEvents)
        ExtCLUtils.putValue(json, "configVersion", configVersion)
        ExtCLUtils.putValue(json, "delayMs", delayMs)
        ExtCLUtils.putValue(json, "isTracked", isTracked)
        ExtCLUtils.putValue(json, "reportedAtUtcMsec", reportedAtUtcMsec)
        ExtCLUtils.putValue(json, "isRemoved", isRemoved)
        ExtCLUtils.putValue(json, "stat", stat)
        ExtCLUtils.putValue(json, "isExpired", isExpired)
        return json
    }
}
