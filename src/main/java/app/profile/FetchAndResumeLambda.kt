/*
 * Runs one handle fetch, logs the result, and records it through
 * SuggestedHandleManager.logFetchResult with false and the given prefix. It then resumes the
 * stored continuation with that result.
 */
package app.profile

import app.identity.HandleFetcher
import app.identity.StatusResult
import com.netflix.mediaclient.Log
import kotlin.coroutines.Continuation

class FetchAndResumeLambda(private val fetcher: HandleFetcher, private val manager: SuggestedHandleManager, private val prefix: String,
                           private val continuation: Continuation<StatusResult>) : HandleTask {

    companion object {
        val illegalStateMessage = AchievementStore.decodeString("")
        val logPrefix = AchievementStore.decodeString("")
        val logTag: String = AchievementStore.decodeString("")

    }
    override suspend fun run() {
        val result = fetcher.fetch()
        val message = logPrefix + result
        Log.a(logTag, message)
        SuggestedHandleManager.logFetchResult(manager, result, false, prefix)
        // Resuming comes last, so the waiting caller sees the result only after it has been logged
        // and recorded.
        continuation.resumeWith(Result.success(result))
    }
}
