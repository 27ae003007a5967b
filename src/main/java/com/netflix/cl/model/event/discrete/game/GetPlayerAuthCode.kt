package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class GetPlayerAuthCode(
    val requestId: Any?,
    val playerId: Any?
) : ApiStart() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "requestId", requestId)
        ExtCLUtils.putValue(json, "playerId", playerId)
        return json
    }
}
