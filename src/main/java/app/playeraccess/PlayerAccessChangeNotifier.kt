/*
 * Rebuilds the player access info and wraps it with the previous current info into a new
 * PlayerAccessEvent, which replaces the manager's stored event. It then logs a PlayerStateEvent
 * with both player ids and the session token, and passes the event to each registered listener.
 */
package app.playeraccess

import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.PlayerStateEvent
import com.netflix.games.player.access.EventHandler
import com.netflix.games.player.access.PlayerAccessEvent
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.RuntimeCheck

internal class PlayerAccessChangeNotifier(
    private val manager: PlayerAccessManager
) {

    operator fun invoke() = notifyChanged()

    fun notifyChanged() {
        val accessInfo = PlayerAccessInfoFactory.createPlayerAccessInfo(
            PlayerAccessManager.accessInfoReader,
            manager.userAgent
        )
        // This is read before accessEvent is overwritten, so the new event carries the prior
        // current info next to the fresh one.
        val current = manager.accessEvent.current
        val event = PlayerAccessEvent(accessInfo, current)
        manager.accessEvent = event

        val helper = manager.configProvider
        RuntimeCheck.verify()
        Log.write(TAG, CHANGE_MESSAGE)
        val sessionToken = helper.getConfigStore()?.getSessionToken()
        val currentPlayerId = event.getCurrent()?.getPlayerId()
        val previousPlayerId = event.getPrevious()?.getPlayerId()
        Logger.logEvent(
            PlayerStateEvent(
                currentPlayerId,
                previousPlayerId,
                sessionToken
            )
        )

        // Listeners are called only after the event has been stored and logged, so any of them
        // that reads manager.accessEvent sees the new value.
        for (listener in helper.getListeners()) {
            (listener as EventHandler).onPlayerAccessChanged(event)
        }
    }

    companion object {
        private val TAG = StringDecoder.decodeString("")
        private val CHANGE_MESSAGE = StringDecoder.decodeString("")
    }
}
