package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.game.mobile.AppTamperingType
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class AppTamperingDetected(
    val tamperingType: AppTamperingType?,
    val details: String?,
    val sessionId: Any?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "tamperingType", tamperingType)
        ExtCLUtils.putValue(json, "details", details)
        ExtCLUtils.putValue(json, "sessionId", sessionId)
        return json
    }
}
