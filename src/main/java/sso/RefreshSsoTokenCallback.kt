package sso

import com.netflix.mediaclient.android.app.Status

/** Hears the renewed SSO token (to be written back to the shared store), or why the renewal failed. */
interface RefreshSsoTokenCallback {
    fun onTokenWritten(ssoToken: String)
    fun onFailure(status: Status)
}
