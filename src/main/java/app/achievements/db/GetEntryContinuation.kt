/*
 * Holds the state for resuming repository.getEntry. Of its saved fields, invokeSuspend reads only
 * savedEntry and passes its a as the argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.achievements.db

import com.netflix.games.progression.achievements.db.AchievementEntry
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class GetEntryContinuation(val repository: AchievementRepository, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    var savedRepository: AchievementRepository? = null

    var savedIterator: Iterator<*>? = null

    var savedEntry: AchievementEntry? = null

    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    public override fun invokeSuspend(obj: Result<Any?>): Any? {
        this.result = obj
        this.label = this.label or Int.MIN_VALUE
        // savedEntry must be set before resumption, or !! throws NullPointerException.
        // savedRepository and savedIterator are not read in this class.
        return reenter { repository.getEntry(savedEntry!!.a) }
    }
}
