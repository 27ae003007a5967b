package com.netflix.mediaclient.service.user

/** Tells the user agent's listeners of a sign-out (TaskDispatcher kind 5 runs it on the main thread). */
object LogoutNotifier {
    @JvmStatic
    fun notifyListeners(listeners: Collection<UserStatusListener>, reason: UserAgent.LogoutReason?) {
        val why = reason ?: UserAgent.LogoutReason.USER
        for (listener in listeners) listener.onLogout(why)
    }
}
