/*
 * Holds the state for resuming repository.replaceEntries, storing its string argument and its
 * entry-list argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.achievements.db

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ReplaceEntriesContinuation(val repository: AchievementRepository, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    var savedString: String? = null

    var savedList: List<*>? = null

    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    public override fun invokeSuspend(obj: Result<Any?>): Any? {
        this.result = obj
        this.label = this.label or Int.MIN_VALUE
        // Both saved fields must be set before resumption: savedString throws at !! when it is
        // null, and the list cast is unchecked.
        return reenter { repository.replaceEntries(savedString!!, savedList as List<AchievementEntry>) }
    }
}
