package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.game.LeaderboardService
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class LeaderboardEventCompleted(
    val leaderboardId: Any?,
    val service: LeaderboardService?,
    val status: String?,
    val sessionToken: Any?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "leaderboardId", leaderboardId)
        ExtCLUtils.putValue(json, "service", service)
        ExtCLUtils.putValue(json, "status", status)
        ExtCLUtils.putValue(json, "sessionToken", sessionToken)
        return json
    }
}
