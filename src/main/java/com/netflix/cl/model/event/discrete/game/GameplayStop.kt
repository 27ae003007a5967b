package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class GameplayStop(
    val durationMs: Any?,
    val sessionGuid: Any?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "durationMs", durationMs)
        ExtCLUtils.putValue(json, "sessionGuid", sessionGuid)
        return json
    }
}
