package com.netflix.cl.model.event.discrete

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class PushNotificationDismissed(
    val eventTime: Any?,
    val payload: Any?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "eventTime", eventTime)
        ExtCLUtils.putValue(json, "payload", payload)
        return json
    }
}
