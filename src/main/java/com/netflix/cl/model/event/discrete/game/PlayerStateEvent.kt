package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class PlayerStateEvent(
    val currentPlayerId: Any?,
    val previousPlayerId: Any?,
    val sessionToken: Any?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "currentPlayerId", currentPlayerId)
        ExtCLUtils.putValue(json, "previousPlayerId", previousPlayerId)
        ExtCLUtils.putValue(json, "sessionToken", sessionToken)
        return json
    }
}
