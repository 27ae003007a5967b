package com.netflix.android.volley

import com.android.volley.Response.ErrorListener

/**
 * A request of Netflix's Volley fork, run by the served Volley dispatchers. The fork's short
 * names are the hooks its requests override; the served Request's methods hand on to them:
 * a(String) adds a url suffix, d() body content type, f() headers, h() params, o() traffic-stats
 * tag, p() url, a(NetworkResponse) parses, a(T) delivers, a(VolleyError) delivers an error,
 * b(VolleyError) maps a network error; [l] is its retry policy.
 */
abstract class Request<T>(method: Int) : com.android.volley.Request<T>(method, null, null as ErrorListener?) {

    /** The request's method (0 = GET). */
    val c_2: Int get() = method

    /** The retry policy (the served one when none of the fork's was set). */
    var l: DefaultRetryPolicy?
        get() = retryPolicy as? DefaultRetryPolicy
        set(value) {
            if (value != null) setRetryPolicy(value)
        }

    /** The request headers (the same map [f] gives; Volley's form parameters are [h]). */
    val params: MutableMap<String, String>
        @JvmName("headerParams") get() = f()

    /** Requests of the fork are never answered from the cache. */
    fun t() {
        setShouldCache(false)
    }

    open fun a(s: String) {}

    open fun d(): String = super.getBodyContentType()

    @Throws(AuthFailureError::class)
    open fun f(): MutableMap<String, String> = HashMap()

    @Throws(AuthFailureError::class)
    open fun h(): Map<String, String> = emptyMap()

    open fun o(): Int = super.getTrafficStatsTag()

    open fun p(): String? = null

    abstract fun a(response: NetworkResponse): Response<T>?

    abstract fun a(o: T)

    open fun a(e: VolleyError) {}

    open fun b(e: VolleyError): VolleyError = e

    override fun getUrl(): String = p() ?: ""

    override fun getBodyContentType(): String = d()

    override fun getHeaders(): MutableMap<String, String> = f()

    override fun getParams(): Map<String, String> = h()

    override fun getTrafficStatsTag(): Int = o()

    override fun parseNetworkResponse(response: com.android.volley.NetworkResponse): com.android.volley.Response<T> =
        a(NetworkResponse.of(response))?.toServed()
            ?: com.android.volley.Response.error(VolleyError(NetworkResponse.of(response)))

    override fun deliverResponse(response: T) = a(response)

    override fun deliverError(error: com.android.volley.VolleyError) = a(VolleyError.of(error))

    override fun parseNetworkError(volleyError: com.android.volley.VolleyError): com.android.volley.VolleyError =
        b(VolleyError.of(volleyError))

    companion object {
        /** [url] with [suffix] appended ([suffix] alone when there is no url yet). */
        @JvmStatic
        fun a(url: String?, suffix: String): String = if (url == null) suffix else url + suffix
    }
}
