package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.event.discrete.game.ApiEnd
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class PlayerAccessCheckEnd(
    val canPlay: Any?,
    val message: String?,
    val isPlayer: Any?,
    val attempts: Long?,
    val errorCode: String?,
    val durationMs: Any?,
    val deviceId: Any?,
    val sessionToken: Any?
) : ApiEnd() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "canPlay", canPlay)
        ExtCLUtils.putValue(json, "message", message)
        ExtCLUtils.putValue(json, "isPlayer", isPlayer)
        ExtCLUtils.putValue(json, "attempts", attempts)
        ExtCLUtils.putValue(json, "errorCode", errorCode)
        ExtCLUtils.putValue(json, "durationMs", durationMs)
        ExtCLUtils.putValue(json, "deviceId", deviceId)
        ExtCLUtils.putValue(json, "sessionToken", sessionToken)
        return json
    }
}
