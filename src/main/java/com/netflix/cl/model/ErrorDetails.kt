package com.netflix.cl.model

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

// Client-logging (CL) model type, written for the callers in this tree.
class ErrorDetails(
    val errorCode: String?,
    val errorMessage: String?,
    val isFatal: Boolean?,
    val stackTrace: String?,
    val causes: Any?
) : Data() {

    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.putValue(json, "errorCode", errorCode)
        ExtCLUtils.putValue(json, "errorMessage", errorMessage)
        ExtCLUtils.putValue(json, "isFatal", isFatal)
        ExtCLUtils.putValue(json, "stackTrace", stackTrace)
        ExtCLUtils.putValue(json, "causes", causes)
        return json
    }
}

/**
 * Builds [ErrorDetails] whose nested causes are a string array; lets callers pass `emptyArray()`
 * (whose element type the constructor's `Any?` parameter cannot supply).
 */
fun ErrorDetails(
    errorCode: String?,
    errorMessage: String?,
    isFatal: Boolean?,
    stackTrace: String?,
    causes: Array<String>?
): ErrorDetails = ErrorDetails(errorCode, errorMessage, isFatal, stackTrace, causes as Any?)
