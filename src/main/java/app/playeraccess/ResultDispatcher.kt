package app.playeraccess

import com.netflix.games.Callback
import com.netflix.games.NetflixResult

internal class ResultDispatcher(
    private val callback: Callback,
    private val result: NetflixResult
) {
    fun dispatch() {
        callback.onResult(result)
    }
}
