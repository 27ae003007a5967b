package com.netflix.android.volley

/** The error type of Netflix's Volley fork: hands on to the served com.android.volley.VolleyError. */
open class VolleyError : com.android.volley.VolleyError {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(response: NetworkResponse?) : super(response)

    /** The fork's short name for the server's response (null when none arrived). */
    open val a: NetworkResponse?
        get() = networkResponse?.let { NetworkResponse.of(it) }

    companion object {
        /** The fork's view of a served-library error: its server, connection and auth errors keep their kind. */
        @JvmStatic
        fun of(error: com.android.volley.VolleyError): VolleyError = when (error) {
            is VolleyError -> error
            is com.android.volley.ServerError ->
                ServerError(NetworkResponse.of(error.networkResponse ?: com.android.volley.NetworkResponse(ByteArray(0))))
            is com.android.volley.AuthFailureError -> AuthFailureError(error.networkResponse?.let { NetworkResponse.of(it) }, error)
            is com.android.volley.NoConnectionError -> NoConnectionError(error.cause ?: error)
            else -> {
                val response = error.networkResponse
                if (response != null) VolleyError(NetworkResponse.of(response)).also { it.initCause(error.cause ?: error) }
                else VolleyError(error.message, error.cause ?: error)
            }
        }
    }
}
