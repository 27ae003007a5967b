package app.profile

import com.netflix.mediaclient.service.user.UserAgent

class SyncLambda(val manager: SuggestedHandleManager, private val userAgent: UserAgent) {

    companion object {
        val illegalStateMessage = AchievementStore.decodeString("")
        val profileKey = AchievementStore.decodeString("")
    }

    suspend fun run() {
        manager.promptForHandle(userAgent, profileKey)
    }
}
