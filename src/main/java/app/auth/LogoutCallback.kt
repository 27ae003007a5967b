package app.auth

import com.netflix.mediaclient.android.app.Status

/** Hears how the sign-out request ended: the backend's [message] (if any) and the status. */
fun interface LogoutCallback {
    fun onLogoutRequestDone(message: String?, res: Status)
}
