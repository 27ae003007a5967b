/*
 * Fetches the SDK agent stored under a decoded key in the platform's agent registry and wraps that
 * agent's user state in an EntryType.
 */
package unnamed

import app.agent.SdkAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import discovery.EntryType

object AgentProvider {

    private var agentKey = OpenAchievementsLambda.decode("")
    private var checkMessage = OpenAchievementsLambda.decode("")
    private var paramName = OpenAchievementsLambda.decode("")

    @JvmStatic
    fun getPlatformAgent(): EntryType {
        // A null anywhere in this chain, or an agent of another type, makes the cast throw instead
        // of returning.
        val platformAgent = NetflixPlatformProvider.netflixPlatform?.agentRegistry
            ?.agents
            ?.get(agentKey) as SdkAgent
        return EntryType(platformAgent.userState)
    }

}
