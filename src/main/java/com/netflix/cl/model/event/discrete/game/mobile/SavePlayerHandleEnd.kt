package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.event.discrete.game.ApiEnd
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class SavePlayerHandleEnd(
    val handle: String?,
    val pendingHandles: Array<String>?,
    val errorMessage: String?,
    val isSuccess: Boolean?,
    val attempts: Long?,
    val errorCode: String?,
    val durationMs: Any?,
    val requestId: Any?,
    val sessionToken: Any?
) : ApiEnd() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "handle", handle)
        ExtCLUtils.putValue(json, "pendingHandles", pendingHandles)
        ExtCLUtils.putValue(json, "errorMessage", errorMessage)
        ExtCLUtils.putValue(json, "isSuccess", isSuccess)
        ExtCLUtils.putValue(json, "attempts", attempts)
        ExtCLUtils.putValue(json, "errorCode", errorCode)
        ExtCLUtils.putValue(json, "durationMs", durationMs)
        ExtCLUtils.putValue(json, "requestId", requestId)
        ExtCLUtils.putValue(json, "sessionToken", sessionToken)
        return json
    }
}
