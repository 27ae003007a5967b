/*
 * Takes the manager's SuspendLock for the whole run and counts non-kids profiles that lack a full
 * handle. It subtracts the handles already prefetched and fetches at most two new ones under fresh
 * UUIDs, storing each non-null message. The unlock sits in finally, so early returns and thrown
 * fetch errors still release the lock.
 */
package app.profile

import app.identity.HandleFetcher
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import app.concurrent.semaphore.SuspendLock
import java.util.UUID

/**
 * Fetches and stores suggested handles for profiles that have none, while holding the manager's lock.
 */
class ProfileRetryTask(val manager: SuggestedHandleManager, val userAgent: UserAgent,  val tag: String) : HandleTask {
    companion object {
        val illegalStateMessage = AchievementStore.decodeString("")
        val logPrefixRetry = AchievementStore.decodeString("")
        val defaultTag = AchievementStore.decodeString("")
        val uuidLabel  = AchievementStore.decodeString("")
        val logLabelCounts= AchievementStore.decodeString("")
        val logLabelSummary= AchievementStore.decodeString("")
        val logTagRetry: String = AchievementStore.decodeString("")
        val logSeparatorA = AchievementStore.decodeString("")
        val logSeparatorB = AchievementStore.decodeString("")
        val logSeparatorC = AchievementStore.decodeString("")
        val logSeparatorD = AchievementStore.decodeString("")
    }
    override suspend fun run() {
        val lock : SuspendLock = manager.lock
        lock.lock(null)
        try {
            val effectiveTag = tag
            // Profiles are read only for a logged-in user with an activated profile. Otherwise
            // missingCount stays 0.
            val profiles: Array<UserProfile>? = if (userAgent.isUserLoggedIn && userAgent.isCurrentProfileActivated) {
                userAgent.allProfiles
            } else {
                null
            }
            var missingCount = 0
            if (profiles != null) {
                for (profile in profiles) {
                    if (!profile.isKidsProfile && profile.fullHandle == null) {
                        missingCount++
                    }
                }
            }
            val existingCount = SuggestedHandleManager.countPrefetchedHandles(manager)
            // Example: 3 missing and 0 existing gives 3, capped to 2. 1 missing and 2 existing
            // gives -1, which becomes null below.
            val retryCount = (missingCount - existingCount).coerceAtMost(2)
            val effectiveRetryCount: Int? = if (retryCount > 0) retryCount else null
            // When missingCount is 0, retryCount can't be positive, so this reduces to the default
            // tag with nothing missing. That case still forces two fetches.
            val finalRetryCount = if (effectiveTag == defaultTag
                && effectiveRetryCount == null
                && missingCount == 0) {
                2
            } else {
                effectiveRetryCount
            }
            Log.a(logTagRetry, logLabelSummary + effectiveTag + logSeparatorC + missingCount + logLabelCounts + existingCount + logSeparatorD + finalRetryCount)
            // A null count returns here without fetching, and the finally block still unlocks.
            val retryUntil = finalRetryCount ?: return
            for (attempt in 0 until retryUntil) {
                // Each attempt gets its own id, which is passed to both the fetcher and
                // logFetchResult so the two can be matched.
                val fetchId = UUID.randomUUID().toString()
                val fetcher = HandleFetcher(userAgent, true, fetchId)
                val result = fetcher.fetch()
                Log.a(logTagRetry, logPrefixRetry + effectiveTag + logSeparatorB + attempt + logSeparatorA + result)
                SuggestedHandleManager.logFetchResult(manager, result, true, fetchId)
                val handle = result.message
                if (handle != null) {
                    SuggestedHandleManager.storePrefetchedHandle(manager, handle)
                }
            }
        } finally {
            lock.unlock(null)
        }
    }
}
