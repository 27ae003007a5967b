package app.progression.stats

import com.netflix.mediaclient.service.user.UserStatusListener

/**
 * Watches the signed-in user for the stats service: the stats kept for the current profile are sent when the
 * watch begins (the user agent has just become ready), when the user signs in and when a profile becomes
 * ready to use. Sending runs on the service's executor, one submission after another.
 */
class ConnectionWatcher(private val service: ContentSource) : UserStatusListener {
    init {
        resend()
    }

    override fun onLogin() = resend()

    override fun onCurrentProfileReadyToUse() = resend()

    private fun resend() {
        val guid = service.userAgent?.currentProfileGuid ?: return
        service.executor.submit { service.syncStats(guid) }
    }
}
