package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class GetPlayerIdentitiesRequest(
    val profileIds: Array<String>?,
    val sessionToken: Any?
) : ApiStart() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "profileIds", profileIds)
        ExtCLUtils.putValue(json, "sessionToken", sessionToken)
        return json
    }
}
