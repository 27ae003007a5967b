/*
 * Looks up the platform's agent registered under agentKey and wraps its config store in an
 * achievements repository. Every step is null-safe, so a missing platform, provider or
 * non-SdkAgent agent gives a repository over null.
 */
package achievements

import com.netflix.mediaclient.service.NetflixPlatformProvider
import app.agent.SdkAgent

abstract class AchievementsProvider {

    companion object {
        // Key under which the agent holding the achievement manager is registered.
        @JvmField
        var agentKey: String = FetchAchievementsContinuation.decrypt("")

        @JvmStatic
        fun getAchievementsRepo(): AchievementsRepositoryImpl {
            val provider = NetflixPlatformProvider.netflixPlatform?.agentProvider
            val agent = provider?.agent(agentKey, SdkAgent::class.java)
            return AchievementsRepositoryImpl((agent as? SdkAgent)?.configStore)
        }
    }

}
