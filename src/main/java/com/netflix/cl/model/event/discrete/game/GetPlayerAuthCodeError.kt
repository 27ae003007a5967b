package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class GetPlayerAuthCodeError(
    val attempts: Long?,
    val durationMs: Any?,
    val requestId: Any?,
    val errorType: ErrorType?,
    val errorDetails: ErrorDetails?,
    val playerId: Any?
) : ApiError() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "attempts", attempts)
        ExtCLUtils.putValue(json, "durationMs", durationMs)
        ExtCLUtils.putValue(json, "requestId", requestId)
        ExtCLUtils.putValue(json, "errorType", errorType)
        ExtCLUtils.putValue(json, "errorDetails", errorDetails)
        ExtCLUtils.putValue(json, "playerId", playerId)
        return json
    }
}
