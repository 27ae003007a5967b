package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class ErrorOccurred(
    val kind: Any?,
    val errorType: ErrorType?,
    val errorDetails: ErrorDetails?,
    val sessionId: Any?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "kind", kind)
        ExtCLUtils.putValue(json, "errorType", errorType)
        ExtCLUtils.putValue(json, "errorDetails", errorDetails)
        ExtCLUtils.putValue(json, "sessionId", sessionId)
        return json
    }
}
