package com.netflix.mediaclient.util

import app.agent2.SessionController
import com.netflix.cl.Logger

/**
 * What the client-logging agent has gathered for the current player but not yet stored: [reset]
 * (on sign-out and when logging starts afresh) writes the batch being gathered to disk and asks
 * for an upload of every stored batch, so nothing logged for the player before stays in memory.
 */
object AchievementSyncRepository {
    @JvmStatic
    fun reset() {
        val controller = Logger.getEventSender() as? SessionController ?: return
        controller.flush()
        controller.uploadLater()
    }
}
