package com.netflix.mediaclient.service.user

import android.os.Handler

/** Tells the user agent's listeners, on the main thread, of sign-in, sign-out and profile changes. */
object ListenerNotifier {
    @JvmStatic
    fun notifyLoggedIn(handler: Handler, listeners: Collection<UserStatusListener>) {
        handler.post { listeners.toList().forEach { it.onLogin() } }
    }

    @JvmStatic
    fun notifyLoggedOut(handler: Handler, listeners: Collection<UserStatusListener>, reason: UserAgent.LogoutReason) {
        handler.post { listeners.toList().forEach { it.onLogout(reason) } }
    }

    @JvmStatic
    fun notifyProfileChanged(handler: Handler, listeners: Collection<UserStatusListener>, changed: Boolean) {
        handler.post {
            listeners.toList().forEach {
                it.onProfileChange(changed)
                it.onCurrentProfileReadyToUse()
            }
        }
    }
}
