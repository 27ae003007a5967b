package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.game.AppStateType
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class AppStateChanged(
    val sessionToken: Any?,
    val newState: AppStateType?,
    val oldState: AppStateType?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "sessionToken", sessionToken)
        ExtCLUtils.putValue(json, "newState", newState)
        ExtCLUtils.putValue(json, "oldState", oldState)
        return json
    }
}
