package com.netflix.android.volley

/**
 * A response as Netflix's Volley fork sees it: the served com.android.volley.NetworkResponse
 * with the fork's short names for its status code (a), body (b) and headers (c).
 */
open class NetworkResponse(statusCode: Int, data: ByteArray, headers: Map<String, String>?) :
    com.android.volley.NetworkResponse(statusCode, data, headers ?: emptyMap(), false) {

    constructor(data: ByteArray) : this(200, data, emptyMap())

    val a: Int get() = statusCode

    val b: ByteArray get() = data

    val c: Map<String, String> get() = headers ?: emptyMap()

    companion object {
        /** Wraps a served-library response. */
        @JvmStatic
        fun of(response: com.android.volley.NetworkResponse): NetworkResponse =
            response as? NetworkResponse ?: NetworkResponse(response.statusCode, response.data ?: ByteArray(0), response.headers)
    }
}
