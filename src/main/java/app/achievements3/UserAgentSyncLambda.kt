package app.achievements3

import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.CoroutineScope

// Coroutine body that refreshes the manager for the given user agent.
internal class UserAgentSyncLambda(
    private val owner: AchievementManager,
    private val agent: UserAgent,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        AchievementManager.refresh(
            owner = owner,
            userAgent = agent,
        )
    }
}
