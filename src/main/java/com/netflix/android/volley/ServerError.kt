package com.netflix.android.volley

/** The server answered with an error status; [a] is its response. */
open class ServerError(response: NetworkResponse) : VolleyError(response) {
    override val a: NetworkResponse
        get() = NetworkResponse.of(networkResponse)
}
