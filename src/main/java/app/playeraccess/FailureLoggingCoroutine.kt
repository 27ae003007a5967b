/*
 * Fetches an auth code using the manager's event tracker and session token, passes the result
 * through logFailure, and then hands it to the callback.
 */
package app.playeraccess

import app.launch.AppLaunchReporter
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PlayerAccessClient.reportFailure(callback: Callback<String>) {
    val fetcher = PlayerAuthCodeRequest(
        manager.eventTracker,
        manager.gameSession?.getSessionToken(),
        AppLaunchReporter(28)
    )
    val value = fetcher.fetchAuthCode(manager.userAgent)
    val result = (value as NetflixResult<String>).logFailure()
    // The callback runs on the main dispatcher, not in the context where the fetch ran.
    withContext(Dispatchers.Main) {
        callback.onResult(result)
    }
}
