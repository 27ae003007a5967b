package com.netflix.games.player.profiles

import com.netflix.games.NetflixResult

/**
 * The signed-in player's profile as the game sees it: player id, handle (null until the player
 * has made one) and preferred language tag (e.g. "pt-BR").
 */
open class CurrentProfile(
    private val playerId: String,
    private val handle: String?,
    private val preferredLanguage: String?,
) {
    fun getPlayerId(): String = playerId

    fun getHandle(): String? = handle

    fun getPreferredLanguage(): String? = preferredLanguage

    open fun getLegacyGamerAccessToken(): NetflixResult<*> = NetflixResult.withError<String>(-1)

    open fun getLegacyGamerProfileId(): NetflixResult<*> = NetflixResult.withError<String>(-1)

    override fun toString(): String = "CurrentProfile($playerId, $handle, $preferredLanguage)"
}
