package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ApiError
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type: a show/hide call of the access button that could not be served.
class NetflixAccessButtonError(val errorDetails: ErrorDetails?, val sessionToken: Any?) : ApiError() {
    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "errorDetails", errorDetails)
        ExtCLUtils.putValue(json, "sessionToken", sessionToken)
        return json
    }
}
