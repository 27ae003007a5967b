package session

import gamesdata.GamesData

/**
 * The discovery menu's achievements session: the player's games data; the menu offers the
 * achievements entry once it is ready.
 */
data class AchievementSession(val games: GamesData) {
    val isReady: Boolean get() = games is GamesData.Ready
}
