package com.netflix.android.volley

import com.android.volley.Cache

/** A parsed response of the Volley fork: a result (with its cache entry) or an error; [toServed] hands it to Volley. */
class Response<T> {
    @JvmField val result: T?
    @JvmField val cacheEntry: Cache.Entry?
    @JvmField val error: VolleyError?

    constructor(result: T, cacheEntry: Cache.Entry?) {
        this.result = result
        this.cacheEntry = cacheEntry
        this.error = null
    }

    constructor(error: VolleyError) {
        this.result = null
        this.cacheEntry = null
        this.error = error
    }

    val isSuccess: Boolean get() = error == null

    fun toServed(): com.android.volley.Response<T> =
        if (error == null) com.android.volley.Response.success(result, cacheEntry)
        else com.android.volley.Response.error(error)
}
