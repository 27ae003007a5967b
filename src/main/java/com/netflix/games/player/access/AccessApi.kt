package com.netflix.games.player.access

import android.app.Activity
import com.netflix.games.Callback
import com.netflix.games.NetflixResult

/** The game's player-access API (NetflixGames.getAccessApi()). */
interface AccessApi {
    /** Checks access and opens the SDK screen the result needs (sign-in, profile gate, menu, error). */
    fun requestPlayerAccess(callback: Callback<PlayerAccessInfo>)

    /** Checks access without opening any screen: the current player, or an error when play is not allowed. */
    fun checkPlayerAccess(callback: Callback<PlayerAccessInfo>)

    /** A one-time auth code of the signed-in player for the game's own server (an error result when nobody is signed in). */
    fun getPlayerAuthCode(callback: Callback<String>)

    /** Shows the SDK's access button over the game's activity. */
    fun showNetflixAccessButton(activity: Activity): NetflixResult<Unit>

    /** Hides the SDK's access button. */
    fun hideNetflixAccessButton(activity: Activity): NetflixResult<Unit>
}
