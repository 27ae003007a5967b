package com.netflix.cl.model.event.discrete.game.inGame

import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) base of the events a game sends about its own play (telemetry).
open class InGameEventBase(
    val eventName: String?,
    val sessionId: String?,
    val gameVersion: String?,
    val sdkVersion: String?,
    val clientTime: Long?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "eventName", eventName)
        ExtCLUtils.putValue(json, "sessionId", sessionId)
        ExtCLUtils.putValue(json, "gameVersion", gameVersion)
        ExtCLUtils.putValue(json, "sdkVersion", sdkVersion)
        ExtCLUtils.putValue(json, "clientTime", clientTime)
        return json
    }
}
