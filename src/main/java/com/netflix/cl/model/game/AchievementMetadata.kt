package com.netflix.cl.model.game

import com.netflix.cl.model.Data
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class AchievementMetadata(
    val first: Array<String>?,
    val second: Array<String>?,
    val third: Array<String>?
) : Data() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "first", first)
        ExtCLUtils.putValue(json, "second", second)
        ExtCLUtils.putValue(json, "third", third)
        return json
    }
}
