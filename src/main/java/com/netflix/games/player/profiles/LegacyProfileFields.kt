package com.netflix.games.player.profiles

import com.netflix.games.NetflixResult

/** The current profile's legacy fields, served only while the account's legacy setting is on. */
interface LegacyProfileFields {
    fun getGamerAccessToken(): NetflixResult<String>

    fun getGamerProfileId(): NetflixResult<String>
}
