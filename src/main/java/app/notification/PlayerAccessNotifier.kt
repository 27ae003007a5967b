package app.notification

import android.content.Context
import android.content.Intent
import com.netflix.games.player.access.EventHandler
import com.netflix.games.player.access.PlayerAccessEvent

/**
 * Registered with the game's player-access listeners: tells the rest of the process (inside the app
 * only) of each player access change and of the SDK's UI being shown or hidden, as local broadcasts.
 */
class PlayerAccessNotifier(private val context: Context) : EventHandler {
    var lastEvent: PlayerAccessEvent? = null
        private set
    var uiShown: Boolean = false
        private set

    override fun onPlayerAccessChanged(playerAccessEvent: PlayerAccessEvent) {
        lastEvent = playerAccessEvent
        send(ACTION_ACCESS_CHANGED)
    }

    override fun onNetflixUiShown() {
        uiShown = true
        send(ACTION_UI_SHOWN)
    }

    override fun onNetflixUiHidden() {
        uiShown = false
        send(ACTION_UI_HIDDEN)
    }

    private fun send(action: String) {
        context.sendBroadcast(Intent(context.packageName + action).setPackage(context.packageName))
    }

    companion object {
        const val ACTION_ACCESS_CHANGED = ".PLAYER_ACCESS_CHANGED"
        const val ACTION_UI_SHOWN = ".NETFLIX_UI_SHOWN"
        const val ACTION_UI_HIDDEN = ".NETFLIX_UI_HIDDEN"
    }
}
