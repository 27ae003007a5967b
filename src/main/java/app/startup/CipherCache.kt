package app.startup

import com.netflix.games.player.access.EventHandler
import com.netflix.games.player.access.PlayerAccessEvent

/**
 * Without the session hub, the start-up modules run while the SDK's UI is shown: shown starts
 * them, hidden stops them.
 */
class CipherCache(private val owner: AppInitializer) : EventHandler {
    override fun onNetflixUiShown() = owner.lifecycle.startAll()

    override fun onNetflixUiHidden() = owner.lifecycle.stopAll()

    /** A change of player access is not a change of the UI's visibility. */
    override fun onPlayerAccessChanged(playerAccessEvent: PlayerAccessEvent) = Unit
}
