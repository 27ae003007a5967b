/*
 * Records the latest Result when a suspended attach resumes, then starts attach again on the
 * manager.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.achievements3

import app.achievements.db.reenter
import com.netflix.mediaclient.service.user.UserAgent

// Continuation of the suspending attach call; resuming re-enters attach.
internal class StateContinuation(
    private val service: AchievementManager,
    continuation: kotlin.coroutines.Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(continuation) {
    var owner: AchievementManager? = null
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Always attaches with the manager's current userAgent; !! throws if it is null at resume
        // time.
        return reenter { service.attach(service.userAgent!!) }
    }
}
