package com.netflix.mediaclient.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** The SDK's shared Gson instance (nulls are left out, as in the events the SDK writes). */
object GsonUtil {
    @JvmField
    val gson: Gson = GsonBuilder().create()
}
