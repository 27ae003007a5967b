/*
 * Adapts an account listener to a suspended coroutine: each callback logs a decoded message and
 * then resumes the held continuation with a Status.
 */
package app.playeraccess

import app.agent.AccountListener
import app.status2.StatusConstants
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent
import kotlin.Result
import kotlin.coroutines.Continuation

class ResultCallback(safeContinuation: Continuation<Status>) :
    AccountListener {

    private val continuation = safeContinuation

    override fun onFailure(status: Status) {
        Log.d(logTag, statusLogMessage)
        // A failure still resumes with Result.success, carrying the failure status, so the waiting
        // caller never sees an exception and must check the status itself.
        continuation.resumeWith(Result.success(status))
    }

    override fun onUserAgentAvailable(agent: UserAgent) {
        Log.d(logTag, agentLogMessage)
        continuation.resumeWith(Result.success(StatusConstants.SUCCESS))
    }

    companion object
    {
        val logTag = AchievementSyncRepository.decode("")
        val statusParamName = AchievementSyncRepository.decode("")
        val agentParamName = AchievementSyncRepository.decode("")
        val statusLogMessage = AchievementSyncRepository.decode("")
        val agentLogMessage = AchievementSyncRepository.decode("")
    }
}
