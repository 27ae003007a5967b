package com.netflix.mediaclient.util

import com.google.gson.Gson
import org.json.JSONObject

/** JSON helpers of the SDK: the shared Gson (as [gson] and [serializer]) and null-safe reads. */
object JsonUtils {
    @JvmField
    val gson: Gson = GsonUtil.gson

    @JvmField
    val serializer: Gson = GsonUtil.gson

    /** The string at [key], or [defaultValue] when the key is absent or JSON null. */
    @JvmStatic
    fun getString(json: JSONObject?, key: String, defaultValue: String?): String? =
        if (json == null || !json.has(key) || json.isNull(key)) defaultValue else json.optString(key, defaultValue)
}
