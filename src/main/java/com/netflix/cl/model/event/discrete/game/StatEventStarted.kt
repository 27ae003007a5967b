package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.game.StatItem
import com.netflix.cl.model.game.StatsService
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class StatEventStarted(
    val stat: StatItem?,
    val service: StatsService?,
    val sessionId: Any?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "stat", stat)
        ExtCLUtils.putValue(json, "service", service)
        ExtCLUtils.putValue(json, "sessionId", sessionId)
        return json
    }
}
