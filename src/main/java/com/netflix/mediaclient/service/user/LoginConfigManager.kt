/*
 * Coordinates loading the login configuration and delivering it to waiting callbacks. fetch starts
 * a LoginConfigLoader only when pendingQuery is empty, and gives it a LoginConfigCallbackAdapter.
 * The adapter then calls notifySuccess or notifyFailure. Each of these takes a snapshot of
 * callbacks with drainCallbacks and posts the dispatch to the main handler. cachedData and a JSON
 * copy in preferences let a failed request still answer with the last stored configuration. lock
 * guards the pendingQuery check and the draining of callbacks.
 */
package com.netflix.mediaclient.service.user

import app.agent.BaseAgent
import android.content.Context
import app.auth.LoginConfigCoroutine
import app.auth.LoginConfigLoader
import b6.L_2
import b6.N_2
import b6.Y_2
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent.NgpLoginConfigCallback
import com.netflix.mediaclient.util.JsonUtils
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.mediaclient.util.ThreadUtils
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery.Data
import app.drm.DrmAgent
import app.graphql.GraphQLRepositoryImpl

class LoginConfigManager(
    val context: Context,
    val serviceProvider: DrmAgent
) {
    /**
     * Set by the adapter on success, or filled from preferences by loadCachedData.
     */
    var cachedData: Data? = null
    var firstRequest = true
    /**
     * Shared by fetch and drainCallbacks; it guards pendingQuery and callbacks.
     */
    val lock: Any = Any()
    /**
     * Non-null while a request is in flight; fetch sets it and the adapter clears it on either
     * outcome.
     */
    var pendingQuery: LoginConfigLoader? = null
    var unusedFlag: Boolean = false
    /**
     * Callbacks waiting for the next result; drainCallbacks empties it each time a result arrives.
     */
    val callbacks: ArrayList<NgpLoginConfigCallback> = ArrayList<NgpLoginConfigCallback>()
    companion object {
        lateinit private var successCountLabel: String

        lateinit private var cachedLogMessage: String

        lateinit private var dataParamName: String

        lateinit private var parseErrorMessage: String

        lateinit private var failureLogPrefix: String

        lateinit private var successLogPrefix: String

        lateinit private var pendingLogMessage: String

        lateinit private var contextParamName: String

        private lateinit var listParamName: String

        lateinit private var logTag: String

        lateinit private var statusParamName: String

        lateinit private var cacheKey: String

        lateinit private var agentParamName: String

        @JvmStatic
        fun dispatchFailure(
            list: List<NgpLoginConfigCallback>,
            status: Status
        ) {
            // Calls each callback in list order; notifyFailure runs this on the main thread.
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                iterator.next().onLoginConfigFail(status)
            }
        }

        @JvmStatic
        fun dispatchSuccess(
            list: List<NgpLoginConfigCallback>,
            data: Data
        ) {
            // Same order and thread as dispatchFailure, with the configuration instead of a
            // status.
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                iterator.next().onLoginConfigSuccess(data)
            }
        }

        @JvmStatic
        fun initStrings(repeat: Boolean) {
            if (repeat) initStrings(false)
            listParamName = StringDecoder2.decode("")
            failureLogPrefix = StringDecoder2.decode("")
            cachedLogMessage = StringDecoder2.decode("")
            cacheKey = StringDecoder2.decode("")
            logTag = StringDecoder2.decode("")
            successLogPrefix = StringDecoder2.decode("")
            successCountLabel = StringDecoder2.decode("")
            parseErrorMessage = StringDecoder2.decode("")
            pendingLogMessage = StringDecoder2.decode("")
            contextParamName = StringDecoder2.decode("")
            agentParamName = StringDecoder2.decode("")
            dataParamName = StringDecoder2.decode("")
            statusParamName = StringDecoder2.decode("")
        }

        init {
            initStrings(false)
        }
    }

    fun fetch() {
        synchronized(this.lock) {
            if (this.pendingQuery == null) {
                // serviceProvider must be a BaseAgent and its repository a GraphQLRepositoryImpl,
                // or these casts throw ClassCastException.
                val graphQLRepository: GraphQLRepository = (this.serviceProvider as BaseAgent).getGraphQLRepository()
                val adapter = LoginConfigCallbackAdapter(this)
                val loader = LoginConfigLoader(
                    this.context,
                    graphQLRepository as GraphQLRepositoryImpl,
                    adapter)
                // Set before launching, while still under the lock, so a concurrent fetch sees the
                // pending request and only logs.
                this.pendingQuery = loader

                // The adapter handed to the loader is what later routes the result to
                // notifySuccess or notifyFailure.
                N_2.m(L_2.a(Y_2.b), null, 0, LoginConfigCoroutine(loader, null), 3)
                return
            } else {
                // A request is already running
                Log.d(logTag, pendingLogMessage)
            }
        }
    }

    fun notifyFailure(status: Status) {
        val message = StringBuilder(failureLogPrefix).append(status).toString()
        Log.d(logTag, message)
        // Each drained callback is notified exactly once; callbacks added after this point wait
        // for a later result.
        val list = this.drainCallbacks()
        ThreadUtils.mainHandler.post { dispatchFailure(list, status) }
    }

    fun notifySuccess(data: Data) {
        // If items() is null, StringBuilder appends "null" as the count.
        val builder = StringBuilder(successLogPrefix).append(data.loginConfiguration()).append(successCountLabel)
        val items = data.items()
        Log.d(logTag, builder.append(items?.size).toString())
        val list = this.drainCallbacks()
        ThreadUtils.mainHandler.post { dispatchSuccess(list, data) }
    }

    /**
     * Copies and clears under the lock, so dispatch iterates a private list outside the lock;
     * returns an empty list when nobody waits.
     */
    fun drainCallbacks(): ArrayList<NgpLoginConfigCallback> {
        val list: ArrayList<NgpLoginConfigCallback> = ArrayList<NgpLoginConfigCallback>()
        synchronized(this.lock) {
            list.addAll(this.callbacks)
            this.callbacks.clear()
        }

        return list
    }

    // Returns the in-memory configuration, or the one stored in preferences
    fun loadCachedData(): Data? {
        // The memory copy takes priority and skips preferences entirely.
        if (this.cachedData != null) {
            Log.d(logTag, cachedLogMessage)
            return this.cachedData
        }

        var data: Data? = null
        // Same cacheKey the adapter writes the JSON under.
        val json = PreferenceUtils.getString(this.context, cacheKey, null)
        if (json != null) {
            try {
                data = JsonUtils.gson.fromJson(json, Data::class.java)
            } catch (exc: Throwable) {
                // An unparsable stored string is only logged, so data stays null; onFailure then
                // reports failure.
                Log.error(logTag, parseErrorMessage)
            }
            // Reached only when a stored string exists, so a parse error also leaves cachedData
            // null.
            this.cachedData = data
        }
        return data
    }
}
