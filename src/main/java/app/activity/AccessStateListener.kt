/*
 * Account callback that forces the container's user-agent client to be built as soon as a
 * UserAgent is available, and ignores failures.
 */
package app.activity

import app.agent.AccountListener
import com.netflix.games.player.access.AccessApi
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent

class AccessStateListener(
    private val container: ServiceContainer,
): AccountListener {
    override fun onUserAgentAvailable(agent: UserAgent) {
        // Reading the lazy property creates the access client.
        container.userAgentClient as AccessApi
    }

    override fun onFailure(status: Status) {
    }
}
