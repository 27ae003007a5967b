package com.netflix.cl.model

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class TimingEventArgs(
    val appState: NetlixAppState?,
    val counters: JSONObject?,
    val labels: JSONObject?,
    val histograms: JSONObject?,
    val status: NetflixTraceStatus?,
    val extra: JSONObject?
) : Data() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "appState", appState)
        ExtCLUtils.putValue(json, "counters", counters)
        ExtCLUtils.putValue(json, "labels", labels)
        ExtCLUtils.putValue(json, "histograms", histograms)
        ExtCLUtils.putValue(json, "status", status)
        ExtCLUtils.putValue(json, "extra", extra)
        return json
    }
}
