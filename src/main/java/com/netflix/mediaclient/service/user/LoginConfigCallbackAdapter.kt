/*
 * Receives the outcome of one login-configuration request and passes it back to its
 * LoginConfigManager. On success it stores the response in the manager's memory cache and as Gson
 * JSON in preferences, then reports it. On failure it falls back to the manager's cached copy and
 * reports failure only when no cached copy exists.
 */
package com.netflix.mediaclient.service.user

import app.auth.LoginConfigListener
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.util.JsonUtils
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery

class LoginConfigCallbackAdapter(
    private val manager: LoginConfigManager
) : LoginConfigListener {
    companion object {

        private lateinit var logMessage: String

        private lateinit var jsonParamName: String

        private lateinit var logTag: String

        private lateinit var responseParamName: String

        private lateinit var statusParamName: String

        private lateinit var cacheKey: String

        @JvmStatic
        fun initStrings(repeat: Boolean) {
            // With true, the assignments run twice and the second pass simply overwrites the
            // first.
            if (repeat) initStrings(false)
            jsonParamName = StringDecoder2.decode("")
            responseParamName = StringDecoder2.decode("")
            cacheKey = StringDecoder2.decode("")
            statusParamName = StringDecoder2.decode("")
            logMessage = StringDecoder2.decode("")
            logTag = StringDecoder2.decode("")
        }

        /**
         * Runs when the companion loads, so the lateinit labels are set before either callback
         * reads them.
         */
        init {
            initStrings(false)
        }
    }

    override fun onFailure(status: Status) {
        // Clearing pendingQuery first lets the next fetch start a fresh request, whatever the
        // outcome.
        manager.pendingQuery = null
        // Fall back to the cached configuration when the request fails
        val data = manager.loadCachedData()
        if (data == null) {
            // The request failed and neither memory nor preferences hold a configuration.
            manager.notifyFailure(status)
        } else {
            Log.d(logTag, logMessage)
            manager.notifySuccess(data)
        }
    }

    override fun onSuccess(response: NgpLoginConfigurationQuery.Data) {
        manager.pendingQuery = null
        // The memory copy makes later loadCachedData calls return this response without reading
        // preferences.
        manager.cachedData = response
        val context = manager.context
        val key = cacheKey
        // Stored as Gson JSON under cacheKey, which is the form loadCachedData parses back with
        // fromJson.
        val jsonstr = JsonUtils.gson.toJson(response)
        PreferenceUtils.putString(context, key, jsonstr)

        manager.notifySuccess(response)
    }
}
