package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.event.discrete.game.ApiStart
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type: the game called the access API's showNetflixAccessButton.
class ShowNetflixAccessButton(val sessionToken: Any?) : ApiStart() {
    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "sessionToken", sessionToken)
        return json
    }
}
