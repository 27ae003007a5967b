/*
 * Suspends the calling coroutine for delayMillis milliseconds through AchievementDao.delay,
 * widening the Int first (500 becomes 500L), then reads the owner's callback.
 */
package app.drm

import coroutines.AchievementDao
import coroutines.CoroutineScope

class DelayIntLambda(val delayMillis: Int, val owner: MslAgent) : suspend (CoroutineScope) -> Unit {

    companion object {
        @JvmField
        @Suppress("MayBeConstant")
        var stateMessage = XorStringDecoder.decodeString("")
    }

    override suspend fun invoke(scope: CoroutineScope) {
        AchievementDao.delay(delayMillis.toLong())
        val cb = owner.callback
    }
}
