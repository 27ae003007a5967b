/*
 * Holds the state for resuming repository.updateEntryValue, storing its id argument and its value
 * argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.achievements.db

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class UpdateEntryValueContinuation(val repository: AchievementRepository, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    var savedId: String? = null

    var savedValue: String? = null

    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    public override fun invokeSuspend(obj: Result<Any?>): Any? {
        this.result = obj
        this.label = this.label or Int.MIN_VALUE
        // Both fields are forced with !!, so if either is null at resumption it throws before
        // updateEntryValue is called.
        return reenter { repository.updateEntryValue(savedId!!, savedValue!!) }
    }
}
