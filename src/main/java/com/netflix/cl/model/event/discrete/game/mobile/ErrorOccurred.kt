package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class ErrorOccurred(
    val errorType: com.netflix.cl.model.game.mobile.ErrorType?,
    val error: com.netflix.cl.model.game.mobile.Error?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "errorType", errorType)
        ExtCLUtils.putValue(json, "error", error)
        return json
    }
}
