package com.netflix.mediaclient.service.user

import app.user.profile.LoginResponse
import com.netflix.mediaclient.android.app.Status

/** Hears how a password sign-in ended: the account (null on failure) and the status. */
fun interface LoginResultCallback {
    fun onLoginResult(login: LoginResponse?, status: Status)
}

/** The API's names of the sign-in mechanisms, by the number LoginParams carries (mode). */
object LoginMethodNames {
    @JvmStatic
    fun nameOf(mechanism: Int): String = when (mechanism) {
        1 -> "PHONE"
        2 -> "HEADLESS"
        else -> "EMAIL"
    }
}

