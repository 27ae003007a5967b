package com.netflix.mediaclient.service.webclient.volley

import com.netflix.android.volley.VolleyError

/** A response body could not be parsed (the parser threw [cause]). */
open class ParseException : VolleyError {
    constructor(cause: Throwable?) : super(cause)
    constructor(message: String?) : super(message)
}
