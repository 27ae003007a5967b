package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class PreferredLanguageSetCached(
    val language: Any?,
    val requestId: Any?,
    val sessionToken: Any?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "language", language)
        ExtCLUtils.putValue(json, "requestId", requestId)
        ExtCLUtils.putValue(json, "sessionToken", sessionToken)
        return json
    }
}
