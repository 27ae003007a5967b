package com.netflix.games.player.profiles

import com.netflix.games.NetflixResult

/** The backend side of the profiles API: profile lookup and the preferred-language calls. */
interface ProfileService {
    suspend fun fetchProfiles(ids: Set<PlayerId>): NetflixResult<Map<PlayerId, ProfileResult>>

    suspend fun setPreferredLanguage(language: String): NetflixResult<String>

    suspend fun resetPreferredLanguage(): NetflixResult<String>
}
