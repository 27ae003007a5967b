package com.netflix.mediaclient.util

import com.google.gson.Gson

/** The SDK's shared Gson. */
object GsonHolder {
    @JvmField
    val gson: Gson = Gson()
}
