package com.netflix.mediaclient.service.user

import app.drm.MslAgent
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LoggingAgent

/**
 * Switches the current profile: asks the backend to select the profile ([profileToken] is its
 * guid); on success the profile becomes current, the profile gate is put aside for the session and
 * the user agent's listeners hear the change; the callback hears the status with the profile's
 * player id and name. A profile the account does not have is refused (PROFILE_MISSING).
 */
class ProfileSwitchWorkflow(
    private val userAgent: UserAgentImpl,
    private val mslAgent: MslAgent,
    private val loggingAgent: LoggingAgent?,
) : ProfileSelector {
    override fun selectProfile(profileToken: String?, ngpContext: String?, callback: UserAgentCallback?) {
        val store = userAgent.userStore
        if (profileToken == null || store.profiles?.any { it.profileGuid == profileToken } != true) {
            callback?.onProfileChangeComplete(AccountRequests.statusOf(StatusCode.PROFILE_MISSING, null), null, null, null)
            return
        }
        val job = CoroutineScope(Dispatchers.IO).launch {
            val answer = AccountRequests.run(
                mslAgent.getGraphQLRepository(), AccountRequests.selectProfile(store.userId, profileToken),
                "selectProfile", StatusCode.API_REQUEST_ERROR,
            )
            val status = if (answer.status.isSuccess()) apply(profileToken, answer, ngpContext) else answer.status
            withContext(Dispatchers.Main) {
                val profile = store.currentProfile
                callback?.onProfileChangeComplete(status, profile?.ucid, profile?.profileName, status.getMessage())
            }
        }
        userAgent.logoutHelper.track("selectProfile", job)
    }

    private fun apply(guid: String, answer: AccountRequests.Answer, ngpContext: String?): Status {
        val store = userAgent.userStore
        val previous = store.profileGuid
        if (answer.profiles.isNotEmpty()) store.updateProfiles(answer.profiles, previous)
        if (!store.setProfile(guid, ProfileChangeSource.SELECT)) {
            return AccountRequests.statusOf(StatusCode.PROFILE_MISSING, null)
        }
        userAgent.profileGateSuppressed()
        Log.debug(TAG, "profile selected ($ngpContext)")
        ListenerNotifier.notifyProfileChanged(userAgent.mainThread, userAgent.listeners, previous != guid)
        return answer.status
    }

    private companion object {
        const val TAG = "nf_profile_switch"
    }
}
