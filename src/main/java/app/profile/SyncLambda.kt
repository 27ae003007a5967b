/*
 * Delegates its whole run to manager.promptForHandle, passing the user agent and the decoded
 * profileKey. It does no fetching, locking or logging of its own.
 */
package app.profile

import com.netflix.mediaclient.service.user.UserAgent

class SyncLambda(val manager: SuggestedHandleManager, private val userAgent: UserAgent) : HandleTask {

    companion object {
        val illegalStateMessage = AchievementStore.decodeString("")
        val profileKey = AchievementStore.decodeString("")
    }

    override suspend fun run() {
        manager.promptForHandle(userAgent, profileKey)
    }
}
