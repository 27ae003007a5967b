package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.android.app.Status

/** Receives the outcome of a [UserAgent] login, logout or profile switch; each is optional. */
interface UserAgentCallback {
    fun onLoginComplete(status: Status, userId: String? = null, name: String? = null) {}
    fun onLogoutComplete(status: Status, message: String?) {}
    fun onProfileChangeComplete(status: Status, userId: String?, name: String?, localizedMessage: String?) {}
}
