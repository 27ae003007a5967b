package com.netflix.cl.model.game

import com.netflix.cl.model.Data
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class AchievementDbRecord(
    val isDelivered: Boolean?,
    val additionalEvents: Long?,
    val configVersion: Any?,
    val delayMs: Long?,
    val isTracked: Boolean?,
    val reportedAtUtcMsec: Long?,
    val isExpired: Boolean?,
    val stat: Any?,
    val isPending: Boolean?
) : Data() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "isDelivered", isDelivered)
        ExtCLUtils.putValue(json, "additionalEvents", additionalEvents)
        ExtCLUtils.putValue(json, "configVersion", configVersion)
        ExtCLUtils.putValue(json, "delayMs", delayMs)
        ExtCLUtils.putValue(json, "isTracked", isTracked)
        ExtCLUtils.putValue(json, "reportedAtUtcMsec", reportedAtUtcMsec)
        ExtCLUtils.putValue(json, "isExpired", isExpired)
        ExtCLUtils.putValue(json, "stat", stat)
        ExtCLUtils.putValue(json, "isPending", isPending)
        return json
    }
}
