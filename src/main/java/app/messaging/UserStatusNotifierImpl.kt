/*
 * Remembers whether a user is logged in and replays the login event to callbacks that register
 * later.
 */
package app.messaging

import com.netflix.games.messaging.internal.NotificationsClientImpl

class UserStatusNotifierImpl : NotificationsClientImpl.UserStatusNotifier {
    var userLoggedIn: Boolean = false
    var callbacks: NotificationsClientImpl.UserStatusNotifier.Callbacks? = null

    override fun registerCallbacks(callbacks: NotificationsClientImpl.UserStatusNotifier.Callbacks) {
        // Replaces any earlier callbacks; only the latest set is kept.
        this.callbacks = callbacks
        if (userLoggedIn)
            callbacks.onUserLogin()
    }
}
