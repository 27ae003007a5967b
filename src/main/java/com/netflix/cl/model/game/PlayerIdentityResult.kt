package com.netflix.cl.model.game

import com.netflix.cl.model.Data
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class PlayerIdentityResult(
    val identity: PlayerIdentity?,
    val status: PlayerStatus?
) : Data() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "identity", identity)
        ExtCLUtils.putValue(json, "status", status)
        return json
    }
}
