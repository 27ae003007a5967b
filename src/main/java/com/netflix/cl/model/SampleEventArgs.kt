package com.netflix.cl.model

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class SampleEventArgs(
    val appState: NetlixAppState?,
    val flags: JSONObject?,
    val counters: JSONObject?,
    val statistics: JSONObject?,
    val labels: JSONObject?,
    val histograms: JSONObject?,
    val view: AppView?,
    val status: NetflixTraceStatus?,
    val metadata: JSONObject?
) : Data() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "appState", appState)
        ExtCLUtils.putValue(json, "flags", flags)
        ExtCLUtils.putValue(json, "counters", counters)
        ExtCLUtils.putValue(json, "statistics", statistics)
        ExtCLUtils.putValue(json, "labels", labels)
        ExtCLUtils.putValue(json, "histograms", histograms)
        ExtCLUtils.putValue(json, "view", view)
        ExtCLUtils.putValue(json, "status", status)
        ExtCLUtils.putValue(json, "metadata", metadata)
        return json
    }
}
