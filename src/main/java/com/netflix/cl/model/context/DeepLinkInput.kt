package com.netflix.cl.model.context

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class DeepLinkInput(
    val isDeferred: Boolean?,
    val url: String?,
    val confidence: Double?
) : CLContext() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "isDeferred", isDeferred)
        ExtCLUtils.putValue(json, "url", url)
        ExtCLUtils.putValue(json, "confidence", confidence)
        return json
    }
}
