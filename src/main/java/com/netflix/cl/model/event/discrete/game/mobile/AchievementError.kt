package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ApiError
import com.netflix.cl.model.game.AchievementActionType
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class AchievementError(
    val action: AchievementActionType?,
    val attempts: Long?,
    val source: String?,
    val achievements: Array<String>?,
    val startTime: Long?,
    val durationMs: Long?,
    val requestId: Any?,
    val errorType: ErrorType?,
    val errorDetails: ErrorDetails?,
    val sessionId: Any?
) : ApiError() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "action", action)
        ExtCLUtils.putValue(json, "attempts", attempts)
        ExtCLUtils.putValue(json, "source", source)
        ExtCLUtils.putValue(json, "achievements", achievements)
        ExtCLUtils.putValue(json, "startTime", startTime)
        ExtCLUtils.putValue(json, "durationMs", durationMs)
        ExtCLUtils.putValue(json, "requestId", requestId)
        ExtCLUtils.putValue(json, "errorType", errorType)
        ExtCLUtils.putValue(json, "errorDetails", errorDetails)
        ExtCLUtils.putValue(json, "sessionId", sessionId)
        return json
    }
}
