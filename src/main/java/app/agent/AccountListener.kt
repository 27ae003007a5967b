package app.agent

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent

/**
 * Registered with NetflixPlatform.registerListener: told once when the user agent is ready, or
 * that it failed to start. (The first commit's implementers named these two methods in several
 * ways; they are all these two.)
 */
interface AccountListener {
    fun onUserAgentAvailable(agent: UserAgent)

    fun onFailure(status: Status)
}
