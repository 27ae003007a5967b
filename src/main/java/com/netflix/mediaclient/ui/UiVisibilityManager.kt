package com.netflix.mediaclient.ui

import com.netflix.games.player.access.EventHandler
import com.netflix.mediaclient.service.NetflixPlatformProvider

/** Hidden-string decoder of the SDK screens (shrinker-named): hands its input back unchanged. */
object UiVisibilityManager {
    @JvmStatic
    fun ehe(value: String): String = value

    /**
     * [listener] hears when the SDK's UI is shown over the game and hidden again (it joins the
     * game's listeners of the running platform); false when no platform runs yet.
     */
    @JvmStatic
    fun registerUiVisibilityChangeListener(listener: EventHandler): Boolean {
        val listeners = NetflixPlatformProvider.getNetflixPlatform()?.gameAppContext?.playerAccessRegistry?.listeners ?: return false
        if (!listeners.contains(listener)) listeners.add(listener)
        return true
    }
}
