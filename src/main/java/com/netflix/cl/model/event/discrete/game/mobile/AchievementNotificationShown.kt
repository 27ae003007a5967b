package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.AppView
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.game.AchievementMetadata
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class AchievementNotificationShown(
    val view: AppView?,
    val achievements: Array<out String?>?,
    val metadata: AchievementMetadata?,
    val trackingInfo: TrackingInfo?,
    val trackingContext: Any?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "view", view)
        ExtCLUtils.putValue(json, "achievements", achievements)
        ExtCLUtils.putValue(json, "metadata", metadata)
        ExtCLUtils.putValue(json, "trackingInfo", trackingInfo)
        ExtCLUtils.putValue(json, "trackingContext", trackingContext)
        return json
    }
}
