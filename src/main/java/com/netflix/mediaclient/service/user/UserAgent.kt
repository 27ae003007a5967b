package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery

/**
 * The signed-in user as the SDK sees it: account state, its profiles and the current one, sign-in,
 * sign-out and profile switching, and the listeners told of those changes. [UserAgentImpl] is the
 * agent behind it. Its plain members are declared in the Java [UserAgentBase], so that Kotlin
 * callers may read them either way (`getCurrentProfileGuid()` or `currentProfileGuid`).
 */
interface UserAgent : UserAgentBase {

    /** The account state; the shrinker's names ([a], [b], [c]) follow the declaration order. */
    enum class UserState {
        SIGNED_OUT, SIGNED_IN, PENDING;

        companion object {
            @JvmField val NOT_LOGGED_IN = SIGNED_OUT
            @JvmField val a = SIGNED_OUT
            @JvmField val b = SIGNED_IN
            @JvmField val c = PENDING
        }
    }

    /** Why the user was signed out; [toLogValue] is what the SignedOut event carries. */
    enum class LogoutReason {
        USER, ACCESS_REVOKED, TOKEN_EXPIRED, MSL, SHARED;

        fun toLogValue(): String = name.lowercase()

        /** Shrinker name of [toLogValue]. */
        fun f(): String = toLogValue()

        companion object {
            @JvmField val USER_REQUEST = USER
        }
    }

    /** Receives the login-form configuration (or why there is none). */
    interface NgpLoginConfigCallback {
        fun onLoginConfigSuccess(data: NgpLoginConfigurationQuery.Data)
        fun onLoginConfigFail(status: Status)
    }

    suspend fun performSharedLogoutCheck(): Boolean
    /** Signs in with the SSO token other games of the platform shared, if there is one. */
    suspend fun startSsoFlow(): sso.SsoResult
    suspend fun setHandle(newHandle: String?): Boolean
}
