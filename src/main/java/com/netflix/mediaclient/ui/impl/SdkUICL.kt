package com.netflix.mediaclient.ui.impl

import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.Presented
import com.netflix.cl.model.event.discrete.Selected
import com.netflix.cl.model.event.discrete.game.mobile.HideNetflixAccessButton
import com.netflix.cl.model.event.discrete.game.mobile.NetflixAccessButtonError
import com.netflix.cl.model.event.discrete.game.mobile.ShowNetflixAccessButton
import com.netflix.mediaclient.service.NetflixPlatformProvider

/**
 * Client-logging (CL) of the SDK's UI around the access (games-menu) button: the game's show/hide
 * calls, calls that could not be served, and the button being presented and selected.
 */
open class SdkUICL {

    open fun logShowNetflixAccessButtonApi() {
        Logger.logEvent(ShowNetflixAccessButton(NetflixPlatformProvider.getGamePlaySessionId()))
    }

    open fun logHideNetflixAccessButtonApi() {
        Logger.logEvent(HideNetflixAccessButton(NetflixPlatformProvider.getGamePlaySessionId()))
    }

    /** A show/hide call that failed: [message] says why; [sessionToken] is the game-play session. */
    open fun logNetflixAccessButtonApiError(message: String, sessionToken: String?) {
        Logger.logEvent(
            NetflixAccessButtonError(ErrorDetails(message, message, false, null, null), sessionToken)
        )
    }

    /** The button appeared over the game. */
    open fun logNetflixAccessButtonPresented() {
        Logger.logEvent(Presented(AppView.netflixAccessButton, true, null))
    }

    /** The player tapped the button (the games menu opens). */
    open fun logNetflixAccessButtonSelected() {
        Logger.logEvent(Selected(AppView.netflixAccessButton, AppView.netflixGameMenu, CommandValue.SelectCommand, null))
    }
}
