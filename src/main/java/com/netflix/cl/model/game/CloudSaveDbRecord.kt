package com.netflix.cl.model.game

import com.netflix.cl.model.Data
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class CloudSaveDbRecord(
    val a: Any?,
    val b: Any?,
    val c: Any?,
    val d: Any?,
    val e: Any?,
    val f: Any?
) : Data() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "a", a)
        ExtCLUtils.putValue(json, "b", b)
        ExtCLUtils.putValue(json, "c", c)
        ExtCLUtils.putValue(json, "d", d)
        ExtCLUtils.putValue(json, "e", e)
        ExtCLUtils.putValue(json, "f", f)
        return json
    }
}
