package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.game.StatDbRecord
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class SummarizeStatDB(
    val records: Array<StatDbRecord>?,
    val gameInfo: Any?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "records", records)
        ExtCLUtils.putValue(json, "gameInfo", gameInfo)
        return json
    }
}
