/*
 * Suspends the calling coroutine for delayMillis milliseconds through AchievementDao.delay, then
 * reads the owner's callback; the delay arrives as a Long and needs no conversion.
 */
package app.drm

import coroutines.AchievementDao
import coroutines.CoroutineScope

class DelayLongLambda(val delayMillis: Long, val owner: MslAgent) : suspend (CoroutineScope) -> Unit {

    companion object {
        @JvmField
        @Suppress("MayBeConstant")
        var stateMessage = XorStringDecoder.decodeString("")
    }

    override suspend fun invoke(scope: CoroutineScope) {
        AchievementDao.delay(delayMillis)
        val cb = owner.callback
    }
}
