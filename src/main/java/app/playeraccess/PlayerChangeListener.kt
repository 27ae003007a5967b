package app.playeraccess

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserStatusListener
import kotlinx.coroutines.launch

/**
 * Registered with the user agent by [PlayerAccessManager.initialize]: a sign-in, sign-out, profile
 * switch or a profile becoming ready re-checks player access, with the event's name as the reason.
 */
class PlayerChangeListener(private val manager: PlayerAccessManager) : UserStatusListener {
    override fun onLogin() = reload(REASON_LOGIN)

    override fun onLogout(reason: UserAgent.LogoutReason) = reload(REASON_LOGOUT + reason.toLogValue())

    override fun onProfileChange(changed: Boolean) {
        if (changed) reload(REASON_PROFILE_CHANGE)
    }

    override fun onCurrentProfileReadyToUse() = reload(REASON_PROFILE_READY)

    private fun reload(reason: String) {
        Log.d(TAG, reason)
        manager.launch { manager.checkPlayerAccess(reason) }
    }

    companion object {
        private val TAG = StringDecoder.decode("")
        private val REASON_LOGIN = StringDecoder.decode("")
        private val REASON_LOGOUT = StringDecoder.decode("")
        private val REASON_PROFILE_CHANGE = StringDecoder.decode("")
        private val REASON_PROFILE_READY = StringDecoder.decode("")
    }
}
