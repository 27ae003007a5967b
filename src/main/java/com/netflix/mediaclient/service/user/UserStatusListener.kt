package com.netflix.mediaclient.service.user

/** Told by the [UserAgent] of sign-in, sign-out and profile changes; each event is optional. */
interface UserStatusListener {
    fun onLogin() {}
    fun onLogout(reason: UserAgent.LogoutReason) {}
    fun onProfileChange(changed: Boolean) {}
    fun onCurrentProfileReadyToUse() {}
}
