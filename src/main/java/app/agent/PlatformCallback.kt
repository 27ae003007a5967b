package app.agent

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import app.status2.StatusConstants
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Waits for the platform's start on behalf of a suspended caller: resumes [continuation] with OK
 * once the user agent is ready, or with the status it failed with. A cancelled caller is not resumed.
 */
class PlatformCallback(
    private val continuation: CancellableContinuation<Status>,
    val platform: NetflixPlatform,
) : AccountListener {
    override fun onUserAgentAvailable(agent: UserAgent) {
        if (continuation.isActive) continuation.resume(StatusConstants.OK)
    }

    override fun onFailure(status: Status) {
        if (continuation.isActive) continuation.resume(status)
    }
}
