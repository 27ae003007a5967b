package com.netflix.android.volley

/** The server answered with an error status; [a] is its response. */
open class ServerError(@JvmField val a: NetworkResponse) : VolleyError(a)
