package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.cl.model.game.CloudSaveRequestStatus
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class CloudSaveReadRequest(
    val source: Any?,
    val encodedSize: Any?,
    val storageId: Any?,
    val decodedSize: Any?,
    val status: CloudSaveRequestStatus?,
    val readType: CloudSaveReadType?,
    val key: String?,
    val sessionId: Any?
) : DiscreteEvent() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "source", source)
        ExtCLUtils.putValue(json, "encodedSize", encodedSize)
        ExtCLUtils.putValue(json, "storageId", storageId)
        ExtCLUtils.putValue(json, "decodedSize", decodedSize)
        ExtCLUtils.putValue(json, "status", status)
        ExtCLUtils.putValue(json, "readType", readType)
        ExtCLUtils.putValue(json, "key", key)
        ExtCLUtils.putValue(json, "sessionId", sessionId)
        return json
    }
}
