package app.session

import app.agent.AgentContainer
import com.netflix.mediaclient.service.NetflixPlatformProvider

/** Gives the id of the current gameplay session to the agents of a container. */
class SessionProviderImpl(val container: AgentContainer?) {
    fun getSessionId(): String = NetflixPlatformProvider.getGamePlaySessionId()
}
