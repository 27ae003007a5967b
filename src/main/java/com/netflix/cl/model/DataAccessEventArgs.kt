package com.netflix.cl.model

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class DataAccessEventArgs(
    val appState: NetlixAppState?,
    val networkCalls: Array<NetworkCallEvent>?,
    val action: String?,
    val isCached: Boolean?,
    val extra: JSONObject?,
    val status: NetflixTraceStatus?
) : Data() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "appState", appState)
        ExtCLUtils.putValue(json, "networkCalls", networkCalls)
        ExtCLUtils.putValue(json, "action", action)
        ExtCLUtils.putValue(json, "isCached", isCached)
        ExtCLUtils.putValue(json, "extra", extra)
        ExtCLUtils.putValue(json, "status", status)
        return json
    }
}
