package com.netflix.games.player.profiles

import com.netflix.games.Callback
import com.netflix.games.NetflixResult

/**
 * The game's profiles API (NetflixGames.getProfilesApi()): the signed-in player's current profile,
 * other players' profiles by player id, and the player's preferred game language.
 */
interface ProfilesApi {
    fun getCurrentProfile(): NetflixResult<CurrentProfile?>

    fun getProfiles(playerIds: List<String>, callback: Callback<Map<String, ProfileResult>>)

    fun resetPreferredLanguage(callback: Callback<String>)

    fun setPreferredLanguage(preferredLanguage: String, callback: Callback<String>)
}
