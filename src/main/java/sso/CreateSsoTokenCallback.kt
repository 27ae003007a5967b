package sso

import com.netflix.mediaclient.android.app.Status

/** Hears the SSO token the backend issued for the signed-in account, or why it did not. */
interface CreateSsoTokenCallback {
    fun onTokenReceived(ssoToken: String)
    fun onFailure(status: Status)
}
