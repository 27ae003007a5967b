package com.netflix.games.player.profiles

import com.netflix.games.Error

/**
 * One looked-up player: the profile when found, else the error (-2002 restricted, -2003 not found
 * or without a handle).
 */
data class ProfileResult(val profile: Profile?, val error: Error?)

/** Builds [ProfileResult]s the way the profile fetchers name them. */
object ProfileResultUtils {
    @JvmStatic
    fun profileResultSuccess(profile: Profile): ProfileResult = ProfileResult(profile, null)

    @JvmStatic
    @JvmOverloads
    fun profileResultError(errorCode: Int, errorReason: String? = null): ProfileResult =
        ProfileResult(null, Error(errorCode, errorReason))
}
