package platform

import app.gamepad.ConfigStore
import com.netflix.games.player.access.EventHandler
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.nfgsdk.internal.GameAppContext

/**
 * What the player-access code reads from the platform: the game-session config store (the session
 * token the access events carry) and the game's player-access listeners. [load] looks the store up
 * among the platform's agents; [update] forgets it, so the next read looks again.
 */
class ClientHelper(private val gameAppContext: GameAppContext, private val platform: NetflixPlatform) {
    @Volatile
    private var configStore: ConfigStore? = null

    fun load(): ConfigStore? {
        val store = platform.getServices().getService(ConfigStore::class.java) as ConfigStore?
        configStore = store
        return store
    }

    fun update() {
        configStore = null
    }

    fun getConfigStore(): ConfigStore? = configStore ?: load()

    fun getListeners(): List<EventHandler> = gameAppContext.playerAccessRegistry.listeners
}
