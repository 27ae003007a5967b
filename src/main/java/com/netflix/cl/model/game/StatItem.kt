package com.netflix.cl.model.game

import com.netflix.cl.model.Data
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class StatItem(
    val name: String?,
    val subscriptionKey: String?,
    val value: String?
) : Data() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "name", name)
        ExtCLUtils.putValue(json, "subscriptionKey", subscriptionKey)
        ExtCLUtils.putValue(json, "value", value)
        return json
    }
}
