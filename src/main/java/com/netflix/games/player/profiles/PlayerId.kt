package com.netflix.games.player.profiles

import com.netflix.games.Error
import com.netflix.games.NetflixResult
import com.netflix.games.Result

/** A player id as the game passes it: a non-blank string without surrounding spaces. */
@JvmInline
value class PlayerId(val value: String) {
    override fun toString(): String = value

    companion object {
        /** The player id in [raw], or an invalid-argument error (-4) when it is blank. */
        fun parse(raw: String): Result<PlayerId, Error> {
            val trimmed = raw.trim()
            return if (trimmed.isEmpty()) Result.Failure(Error(-4, "invalid player id '$raw'"))
            else Result.Success(PlayerId(trimmed))
        }
    }
}

/** The same result keyed by the player ids' strings, as the game's callback receives it. */
internal fun NetflixResult<Map<PlayerId, ProfileResult>>.byPlayerIdValue(): NetflixResult<Map<String, ProfileResult>> {
    val error = error
    return if (error != null) NetflixResult.withError(error)
    else NetflixResult.withData(data.orEmpty().mapKeys { it.key.value })
}
