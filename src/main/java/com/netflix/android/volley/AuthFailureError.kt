package com.netflix.android.volley

/** The server refused the request's credentials (401/403), or the request could not build its headers. */
open class AuthFailureError : VolleyError {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(response: NetworkResponse?, cause: Throwable?) : super(response) {
        if (cause != null) initCause(cause)
    }
}
