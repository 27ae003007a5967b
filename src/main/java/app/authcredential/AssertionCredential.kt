package app.authcredential

import com.google.android.gms.internal.firebase_auth_api.zzags
import com.google.firebase.auth.AuthCredential

/**
 * The sign-in credential made from a verified identity-provider assertion (the provider id and
 * the token it returned).
 */
class AssertionCredential(
    @JvmField val provider: String,
    @JvmField val idToken: String?,
    @JvmField val accessToken: String?,
) : AuthCredential(provider) {
    companion object {
        @JvmStatic
        fun fromRequest(request: zzags): AssertionCredential =
            AssertionCredential(request.providerId, request.idToken, request.accessToken)
    }
}
