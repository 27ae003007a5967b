package initflow

import app.agent.AgentProvider
import app.status2.StatusConstants
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.AccountRefresher
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentImpl
import workflow.InitWorkflow

/**
 * Start with a stored profile [profileGuid] whose MSL user id token is not kept: the user agent
 * is ready with the stored account, and the account's profiles are reloaded from the backend
 * (the reloaded list decides whether the profile is still current).
 */
class ReloadProfileInitWorkflow(val provider: AgentProvider, val profileGuid: String?) : InitWorkflow() {
    override fun start() {
        done(StatusConstants.OK)
        val userAgent = provider.getAgent(UserAgent::class.java) as UserAgentImpl? ?: return
        AccountRefresher(userAgent).refresh({ status ->
            Log.debug(TAG, "profiles reloaded for $profileGuid: ${status.getStatusCode()}")
        }, false)
    }

    companion object {
        const val TAG = "nf_init_reload_profile"
    }
}
