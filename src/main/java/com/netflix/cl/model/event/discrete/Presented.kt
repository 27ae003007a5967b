package com.netflix.cl.model.event.discrete

import com.netflix.cl.model.AppView
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class Presented(
    val view: AppView?,
    val isHydrated: Boolean?,
    val trackingInfo: TrackingInfo?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "view", view)
        ExtCLUtils.putValue(json, "isHydrated", isHydrated)
        ExtCLUtils.putValue(json, "trackingInfo", trackingInfo)
        return json
    }
}
