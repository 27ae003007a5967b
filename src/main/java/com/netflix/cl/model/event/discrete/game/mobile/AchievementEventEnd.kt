package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.event.discrete.game.ApiEnd
import com.netflix.cl.model.game.AchievementActionType
import com.netflix.cl.model.game.AchievementMetadata
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class AchievementEventEnd(
    val isSuccess: Boolean?,
    val count: Long?,
    val status: String?,
    val achievements: Array<String>?,
    val action: AchievementActionType?,
    val metadata: AchievementMetadata?,
    val trackingContext: Any?,
    val sessionId: Any?
) : ApiEnd() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "isSuccess", isSuccess)
        ExtCLUtils.putValue(json, "count", count)
        ExtCLUtils.putValue(json, "status", status)
        ExtCLUtils.putValue(json, "achievements", achievements)
        ExtCLUtils.putValue(json, "action", action)
        ExtCLUtils.putValue(json, "metadata", metadata)
        ExtCLUtils.putValue(json, "trackingContext", trackingContext)
        ExtCLUtils.putValue(json, "sessionId", sessionId)
        return json
    }
}
