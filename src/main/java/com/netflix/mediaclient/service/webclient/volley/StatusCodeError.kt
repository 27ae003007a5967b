package com.netflix.mediaclient.service.webclient.volley

import com.netflix.android.volley.VolleyError
import com.netflix.mediaclient.StatusCode

/** A request failed with a known SDK status code. */
open class StatusCodeError : VolleyError {
    @JvmField
    val statusCode: StatusCode

    constructor(statusCode: StatusCode) : super(statusCode.name) {
        this.statusCode = statusCode
    }

    constructor(statusCode: StatusCode, message: String?) : super(message) {
        this.statusCode = statusCode
    }

    constructor(statusCode: StatusCode, cause: Throwable?) : super(cause) {
        this.statusCode = statusCode
    }
}
