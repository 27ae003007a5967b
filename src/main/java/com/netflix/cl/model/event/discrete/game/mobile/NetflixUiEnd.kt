package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.discrete.game.ApiEnd
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class NetflixUiEnd(
    val status: String?,
    val view: AppView?,
    val errorMessage: String?,
    val errorCode: String?,
    val isSuccess: Boolean?,
    val attempts: Long?,
    val durationMs: Any?,
    val startTime: Any?,
    val deviceId: Any?,
    val sessionToken: Any?
) : ApiEnd() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "status", status)
        ExtCLUtils.putValue(json, "view", view)
        ExtCLUtils.putValue(json, "errorMessage", errorMessage)
        ExtCLUtils.putValue(json, "errorCode", errorCode)
        ExtCLUtils.putValue(json, "isSuccess", isSuccess)
        ExtCLUtils.putValue(json, "attempts", attempts)
        ExtCLUtils.putValue(json, "durationMs", durationMs)
        ExtCLUtils.putValue(json, "startTime", startTime)
        ExtCLUtils.putValue(json, "deviceId", deviceId)
        ExtCLUtils.putValue(json, "sessionToken", sessionToken)
        return json
    }
}
