package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class CrossPlatformSharedMetadata(
    val message: String?,
    val trackingInfo: TrackingInfo?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "message", message)
        ExtCLUtils.putValue(json, "trackingInfo", trackingInfo)
        return json
    }
}
