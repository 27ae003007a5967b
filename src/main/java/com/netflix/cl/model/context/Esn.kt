package com.netflix.cl.model.context

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class Esn(
    val esn: String?
) : CLContext() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "esn", esn)
        return json
    }
}
