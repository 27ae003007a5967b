package com.netflix.mediaclient.ui.game

import android.content.Context

/**
 * The SDK's menus over the game's activities (the games-menu buttons and their popups, kept by the
 * process's [GameMenuButtonManager]): a sign-out clears them all, a profile change resets them so
 * the next one shows its first-show greeting again.
 */
class NetflixMenuManager(private val context: Context) {
    fun clearAllNetflixMenus() = GameMenuButtonHost.managerFor(context).clearAll()

    fun resetAllNetflixMenus() = GameMenuButtonHost.managerFor(context).reset()
}
