package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Refreshes the signed-in account's profiles from the backend: the profiles answered replace the
 * stored ones (the current profile stays current when it is still among them); the callback hears
 * the status. Signed out, it ends AUTH_ERROR without a request.
 */
class AccountRefresher(private val userAgent: UserAgentImpl) : RefreshAccountWorkflow {
    fun refresh(callback: RefreshAccountWorkflow.RefreshAccountCallback?, force: Boolean) {
        val store = userAgent.userStore
        if (!userAgent.isUserLoggedIn()) {
            callback?.onRefreshComplete(AccountRequests.statusOf(StatusCode.AUTH_ERROR, null))
            return
        }
        val job = CoroutineScope(Dispatchers.IO).launch {
            val answer = AccountRequests.run(
                userAgent.getGraphQLRepository(), AccountRequests.account(store.userId), "account", StatusCode.API_REQUEST_ERROR,
            )
            if (answer.status.isSuccess()) {
                val profiles = answer.profiles
                val current = store.profileGuid
                store.updateProfiles(profiles, current?.takeIf { guid -> profiles.any { it.profileGuid == guid } })
                Log.debug(TAG, "account refreshed: ${profiles.size} profiles (force=$force)")
            }
            withContext(Dispatchers.Main) { callback?.onRefreshComplete(answer.status) }
        }
        userAgent.logoutHelper.track("refresh", job)
    }

    private companion object {
        const val TAG = "nf_account"
    }
}
