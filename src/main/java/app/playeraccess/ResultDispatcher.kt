/*
 * Binds a callback to one fixed string result, so that delivering it can be deferred until
 * dispatch is called.
 */
package app.playeraccess

import com.netflix.games.Callback
import com.netflix.games.NetflixResult

internal class ResultDispatcher(
    private val callback: Callback<String>,
    private val result: NetflixResult<String>
) {
    fun dispatch() {
        callback.onResult(result)
    }
}
