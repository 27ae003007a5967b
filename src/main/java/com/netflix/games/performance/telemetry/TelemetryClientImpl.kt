package com.netflix.games.performance.telemetry

import app.telemetry.TelemetryEventFactory
import com.google.firebase.messaging.v_2
import com.netflix.cl.Logger
import com.netflix.mediaclient.Log

/**
 * Turns the game's in-game events into client-logging events (see [TelemetryEventFactory]) that
 * carry the current game session's id, and logs them. Without the player's consent to
 * attribution ([TelemetryStore.shouldEnablePlayerAttribution]) the event is marked anonymous.
 */
class TelemetryClientImpl(
    private val context: v_2,
    private val store: TelemetryStore,
) : TelemetryClient {

    override fun sendEvent(event: InGameEvent): Boolean {
        val sessionId = context.gameSession?.sessionToken
        val clEvent = try {
            TelemetryEventFactory.fromInGameEvent(event, sessionId)
        } catch (e: IllegalArgumentException) {
            Log.error(TAG, "telemetry event refused: " + event.name, e)
            return false
        }
        if (!attributionAllowed()) {
            clEvent.addContextType(ANONYMOUS)
        }
        Logger.logEvent(clEvent)
        return true
    }

    private fun attributionAllowed(): Boolean =
        runCatching { store.shouldEnablePlayerAttribution() }.getOrDefault(false)

    companion object {
        const val TAG = "nf_telemetry"
        const val ANONYMOUS = "Anonymous"
    }
}
