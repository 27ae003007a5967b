package com.netflix.cl.model.event.discrete

import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class Selected(
    val view: AppView?,
    val targetView: AppView?,
    val command: CommandValue?,
    val trackingInfo: TrackingInfo?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "view", view)
        ExtCLUtils.putValue(json, "targetView", targetView)
        ExtCLUtils.putValue(json, "command", command)
        ExtCLUtils.putValue(json, "trackingInfo", trackingInfo)
        return json
    }
}
