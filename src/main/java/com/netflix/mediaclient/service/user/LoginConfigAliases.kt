package com.netflix.mediaclient.service.user

import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery

/** The login-form configuration fetcher the user agent keeps (the [LoginConfigManager]). */
typealias NgpLoginConfigFetcher = LoginConfigManager

/** The configuration in memory or in the preferences, null when there is none yet. */
fun LoginConfigManager.getCachedData(): NgpLoginConfigurationQuery.Data? = loadCachedData()

/** True until the first answer from the cache was followed by a refresh from the backend. */
var LoginConfigManager.refreshPending: Boolean
    get() = firstRequest
    set(value) {
        firstRequest = value
    }

/** Whether a fetch may run without a cached configuration (on unless the manager's flag turned it off). */
var LoginConfigManager.fetchEnabled: Boolean
    get() = !unusedFlag
    set(value) {
        unusedFlag = !value
    }

/** The callbacks waiting for the running fetch. */
val LoginConfigManager.pendingCallbacks: MutableList<UserAgent.NgpLoginConfigCallback> get() = callbacks
