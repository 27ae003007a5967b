package com.netflix.android.volley

/** No connection could be opened to the server. */
open class NoConnectionError : VolleyError {
    constructor() : super()
    constructor(cause: Throwable?) : super(cause)
}
