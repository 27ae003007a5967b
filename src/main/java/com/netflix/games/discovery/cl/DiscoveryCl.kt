package com.netflix.games.discovery.cl

import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.TrackingInfo

interface DiscoveryCl {
    fun generateId(): String
    fun clearPresented()
    fun logMessage(message: String, throwable: Throwable? = null)
    fun logError(s: String, throwable: Throwable? = null)
    fun logSharedMetadata(message: String, trackingInfo: TrackingInfo)
    fun logBoxArtSelection(trackingInfo: TrackingInfo)

    fun logSelection(view: AppView, value: CommandValue)

    fun logPresented(trackingInfo: TrackingInfo)

    /** A page load starts: tiles are presented anew. */
    fun logPageLoadStarted() = clearPresented()

    /** The id a tile click's events and the intent it starts share. */
    fun createActionId(): String = generateId()

    /** A tile's action starts: its selection is logged. */
    fun startCommand(command: tracking.ClickCommand) =
        logSelectionOf(command.trackingInfo)

    /** A tile's action was handed on under [actionId]: the id is logged with the tile's tracking info. */
    fun endCommand(actionId: String, command: tracking.ClickCommand) =
        logSharedMetadata(actionId, command.trackingInfo)

    /** A box-art tile was clicked: its selection, and the action id it was handed on under. */
    fun logClick(actionId: String, trackingInfo: TrackingInfo) {
        logBoxArtSelection(trackingInfo)
        logSharedMetadata(actionId, trackingInfo)
    }

    /** A tile was shown. */
    fun logImpression(trackingInfo: TrackingInfo) = logPresented(trackingInfo)

    private fun logSelectionOf(trackingInfo: TrackingInfo) =
        com.netflix.cl.Logger.logEvent(
            com.netflix.cl.model.event.discrete.Selected(AppView.nmLanding, null, CommandValue.SelectCommand, trackingInfo)
        )
}
