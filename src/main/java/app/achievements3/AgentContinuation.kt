/*
 * Keeps what a suspended refresh needs on resume: the agent to refresh with and the latest Result,
 * handed back through invokeSuspend.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.achievements3

import app.achievements.db.reenter
import com.netflix.mediaclient.service.user.UserAgent

// Continuation of the suspending refresh call; resuming re-enters refresh.
internal class AgentContinuation(
    private val service: AchievementManager,
    continuation: kotlin.coroutines.Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(continuation) {
    var owner: AchievementManager? = null
    var agent: UserAgent? = null
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // A stored agent wins; otherwise the manager's userAgent is used, and !! throws if both
        // are null.
        return reenter { service.refresh(agent ?: service.userAgent!!) }
    }
}
