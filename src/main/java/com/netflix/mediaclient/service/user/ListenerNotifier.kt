package com.netflix.mediaclient.service.user

import android.os.Handler

/** Tells the user agent's listeners, on the main thread, of sign-in, sign-out and profile changes. */
object ListenerNotifier {
    /** A sign-in; when it made a profile current ([profileReady]) that profile is then ready to use. */
    @JvmStatic
    @JvmOverloads
    fun notifyLoggedIn(handler: Handler, listeners: Collection<UserStatusListener>, profileReady: Boolean = false) {
        handler.post {
            listeners.toList().forEach {
                it.onLogin()
                if (profileReady) it.onCurrentProfileReadyToUse()
            }
        }
    }

    @JvmStatic
    fun notifyLoggedOut(handler: Handler, listeners: Collection<UserStatusListener>, reason: UserAgent.LogoutReason) {
        handler.post(app.tasks.TaskDispatcher(5, LinkedHashSet(listeners), reason))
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
