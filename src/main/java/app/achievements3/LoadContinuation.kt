/*
 * Keeps an AchievementLogger for loadProfile's third argument and the latest Result for when the
 * suspended load resumes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.achievements3

import app.achievements.db.reenter
import achievement.AchievementLogger

// Continuation of the suspending loadProfile call; resuming re-enters loadProfile.
internal class LoadContinuation(
    private val owner: AchievementManager,
    continuation: kotlin.coroutines.Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(continuation) {
    var cacheKey: AchievementLogger? = null
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Profile guid and repository are re-read from the owner on each resume; a null cacheKey
        // falls back to owner.store.
        return reenter { owner.loadProfile(owner.userAgent?.currentProfileGuid, owner.repository, cacheKey ?: owner.store) }
    }
}
