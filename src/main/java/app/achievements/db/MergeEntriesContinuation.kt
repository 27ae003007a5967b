/*
 * Holds the state for resuming AchievementStore.mergeEntries. Its fields hold the sync object, an
 * entry array, a source and a destination collection, the current entry, and two ints named index
 * and length.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.achievements.db

import com.netflix.games.progression.achievements.db.AchievementEntry
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class MergeEntriesContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    var savedSync: AchievementSync? = null

    var savedEntries: Array<AchievementEntry>? = null

    var savedCollection: Collection<*>? = null

    var savedEntry: AchievementEntry? = null

    var savedDestination: Collection<*>? = null

    var savedIndex: Int = 0

    var savedLength: Int = 0

    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    public override fun invokeSuspend(obj: Result<Any?>): Any? {
        this.result = obj
        this.label = this.label or Int.MIN_VALUE
        // Both value arguments are null here; the only thing handed over is this object, which
        // holds the saved fields.
        return AchievementStore.mergeEntries(null, null, this)
    }
}
