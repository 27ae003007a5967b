package com.netflix.android.volley

/** The error type of Netflix's Volley fork: hands on to the served com.android.volley.VolleyError. */
open class VolleyError : com.android.volley.VolleyError {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(response: NetworkResponse?) : super(response)
}
