package app.playeraccess

import com.netflix.games.NetflixResult
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.GameAppContext

/** Logs a failed result's error (code and reason) and hands the result on unchanged. */
internal fun <T> NetflixResult<T>.logFailure(): NetflixResult<T> {
    val failure = error
    if (failure != null) {
        Log.w(GameAppContext.decodeString(""), GameAppContext.decodeString("") + failure)
    }
    return this
}
