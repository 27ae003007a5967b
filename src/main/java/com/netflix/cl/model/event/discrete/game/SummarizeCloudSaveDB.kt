package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.game.CloudSaveDbRecord
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class SummarizeCloudSaveDB(
    val records: Array<CloudSaveDbRecord>?,
    val sessionId: Any?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "records", records)
        ExtCLUtils.putValue(json, "sessionId", sessionId)
        return json
    }
}
