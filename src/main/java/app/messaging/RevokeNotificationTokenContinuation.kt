/*
 * Holds the suspension state of revokeNotificationToken_NnPuta4. invokeSuspend stores the resumed
 * result, marks label and calls the function again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.messaging

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Suspension state of [NotificationsServiceImpl.revokeNotificationToken_NnPuta4]. */
internal class RevokeNotificationTokenContinuation(
    val service: NotificationsServiceImpl,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit while the low bits still hold the resume point; the argument is null
        // because the state is kept here.
        this.label = label or Int.MIN_VALUE
        return service.revokeNotificationToken_NnPuta4(null, this)
    }
}
