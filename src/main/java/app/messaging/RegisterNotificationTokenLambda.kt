/*
 * Runs NotificationsServiceImpl.registerToken for a fixed service and token as a two-argument
 * suspend lambda. A label-based state machine drives it: state 0 starts the call and state 1
 * receives its resumed result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.messaging

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class RegisterNotificationTokenLambda(
    val service: NotificationsServiceImpl,
    val token: String,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each start gets a new instance with the same service and token, so label begins at 0;
        // the first argument is ignored.
        return RegisterNotificationTokenLambda(service, token, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope, completion as Continuation<*>) as RegisterNotificationTokenLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        val outcome: Any?
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException(illegalStateMessage)
            }
            outcome = result.getOrThrow()
        } else {
            result.getOrThrow()
            // Set before the call so that a resume after suspension enters the label 1 branch
            // instead of calling registerToken twice.
            label = 1
            outcome = NotificationsServiceImpl.registerToken(service, token, this)
            if (outcome === coroutineSuspended) {
                return coroutineSuspended
            }
        }
        return outcome
    }

    companion object {
        @JvmField
        var illegalStateMessage: String = StringDecodingLambda.decode("")
    }
}
