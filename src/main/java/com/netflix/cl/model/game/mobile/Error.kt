package com.netflix.cl.model.game.mobile

import com.netflix.cl.model.Data
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class Error(
    val name: String?,
    val code: String?,
    val isFatal: Boolean?,
    val details: String?
) : Data() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "name", name)
        ExtCLUtils.putValue(json, "code", code)
        ExtCLUtils.putValue(json, "isFatal", isFatal)
        ExtCLUtils.putValue(json, "details", details)
        return json
    }
}
