package com.netflix.games.discovery.cl

import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.TrackingInfo

internal interface DiscoveryCl {
    fun generateId(): String
    fun clearPresented()
    fun logMessage(message: String, throwable: Throwable? = null)
    fun logError(s: String, throwable: Throwable? = null)
    fun logSharedMetadata(message: String, trackingInfo: TrackingInfo)
    fun logBoxArtSelection(trackingInfo: TrackingInfo)

    fun logSelection(view: AppView, value: CommandValue)

    fun logPresented(trackingInfo: TrackingInfo)
}
