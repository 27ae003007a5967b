package app.messaging

import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserStatusListener

/**
 * Registered with the user agent (by [AccountStatusListener]): passes sign-in and sign-out on to
 * the notifications client through [notifier], so the push token is registered after a sign-in
 * and revoked after a sign-out.
 */
class ListenerRegistry(val notifier: UserStatusNotifierImpl) : UserStatusListener {
    override fun onLogin() {
        notifier.userLoggedIn = true
        notifier.callbacks?.onUserLogin()
    }

    override fun onLogout(reason: UserAgent.LogoutReason) {
        notifier.userLoggedIn = false
        notifier.callbacks?.onUserLogout()
    }
}
