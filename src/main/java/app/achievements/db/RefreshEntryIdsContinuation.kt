/*
 * Holds the state for resuming AchievementStore.refreshEntryIds. Its fields hold the sync object,
 * a string, a source and a destination collection, an iterator and an int.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.achievements.db

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RefreshEntryIdsContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    var savedSync: AchievementSync? = null

    var savedString: String? = null

    var savedCollection: Collection<*>? = null

    var savedIterator: Iterator<*>? = null

    var savedDestination: Collection<*>? = null

    var savedInt: Int = 0

    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    public override fun invokeSuspend(obj: Result<Any?>): Any? {
        this.result = obj
        this.label = this.label or Int.MIN_VALUE
        // Every value argument is null or 0 here; the only thing handed over is this object, which
        // holds the saved fields.
        return AchievementStore.refreshEntryIds(null, null, null, 0, this)
    }
}
