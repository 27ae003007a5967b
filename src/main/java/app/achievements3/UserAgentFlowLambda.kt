package app.achievements3

import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.CoroutineScope

// Coroutine body that syncs profiles for the user agent and then refreshes the manager.
internal class UserAgentFlowLambda(
    private val service: AchievementManager,
    private val agent: UserAgent,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        AchievementManager.syncProfiles(service, agent)
        AchievementManager.refresh(
            owner = service,
            userAgent = agent,
        )
    }
}
