package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.game.AchievementActionType
import com.netflix.cl.model.game.AchievementMetadata
import com.netflix.cl.model.game.NotificationSource
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class AchievementShowNotification(
    val source: NotificationSource?,
    val achievements: Array<String>?,
    val action: AchievementActionType?,
    val metadata: AchievementMetadata?,
    val trackingContext: Any?,
    val sessionId: Any?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "source", source)
        ExtCLUtils.putValue(json, "achievements", achievements)
        ExtCLUtils.putValue(json, "action", action)
        ExtCLUtils.putValue(json, "metadata", metadata)
        ExtCLUtils.putValue(json, "trackingContext", trackingContext)
        ExtCLUtils.putValue(json, "sessionId", sessionId)
        return json
    }
}
