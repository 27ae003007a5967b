@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.achievements3

import com.netflix.mediaclient.service.user.UserAgent

// Continuation of the suspending attach call; resuming re-enters attach.
internal class StateContinuation(
    private val service: AchievementManager,
    continuation: kotlin.coroutines.Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(continuation) {
    var owner: AchievementManager? = null
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        return service.attach(null as UserAgent?, this)
    }
}
