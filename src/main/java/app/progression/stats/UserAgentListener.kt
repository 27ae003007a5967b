/*
 * Receives the user agent once it becomes available, stores it on the service, and registers a new
 * ConnectionWatcher on it as the service's user listener. Failures are only logged.
 */
package app.progression.stats

import app.agent.AccountListener
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent

class UserAgentListener(val service: ContentSource) : AccountListener {

    override fun onFailure(status: Status) {
        Log.warn("", "$status")
    }

    override fun onUserAgentAvailable(agent: UserAgent) {
        val manager = service

        manager.userAgent = agent

        Log.debug("", "")

        manager.userListener = ConnectionWatcher(manager)

        manager.userAgent!!.addListener(manager.userListener)
    }
}
