package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.game.PlayerIdentityResult
import com.netflix.cl.model.game.PlayerIdentityServiceStatus
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class GetPlayerIdentitiesResponse(
    val status: PlayerIdentityServiceStatus?,
    val results: Array<PlayerIdentityResult>?,
    val sessionToken: Any?
) : ApiEnd() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "status", status)
        ExtCLUtils.putValue(json, "results", results)
        ExtCLUtils.putValue(json, "sessionToken", sessionToken)
        return json
    }
}
