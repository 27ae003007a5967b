package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery

/**
 * The signed-in user as the SDK sees it: account state, its profiles and the current one, sign-in,
 * sign-out and profile switching, and the listeners told of those changes. [UserAgentImpl] is the
 * agent behind it.
 */
interface UserAgent : Agent {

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

    fun getAllProfiles(): Array<UserProfile>?
    fun getCurrentAppLanguage(): String
    fun getCurrentPlayerId(): String?
    fun getCurrentProfile(): UserProfile?
    fun getCurrentProfileGuid(): String?
    fun getNgpLoginConfiguration(callback: NgpLoginConfigCallback)
    fun getUserState(): UserState
    fun isCurrentProfileActivated(): Boolean
    fun isProfileReadyToUse(): Boolean
    fun isUserLoggedIn(): Boolean
    fun loginUser(params: LoginParams, callback: UserAgentCallback)
    fun logoutUser(callback: UserAgentCallback?)
    fun onGamerAccessTokenRenewed(gamerAccessToken: String?)
    fun oneTimeDeleteUserData(): Boolean
    suspend fun performSharedLogoutCheck(): Boolean
    fun refreshProfiles(callback: RefreshAccountWorkflow.RefreshAccountCallback?)
    fun addListener(listener: UserStatusListener)
    fun removeListener(listener: UserStatusListener)
    fun requestMslLogout()
    fun requestNgpAccessLogout(reason: LogoutReason, callback: UserAgentCallback?)
    fun requestSharedLogout()
    fun selectProfile(profileToken: String?, ngpContext: String?, callback: UserAgentCallback?)
    suspend fun setHandle(newHandle: String?): Boolean
    fun setPreferredLanguage(language: String)
    fun shouldShowProfileGateOrMenu(): Boolean
    fun getMSLUserCredentialRegistry(): MSLUserCredentialRegistry
    fun getMSLUserCredentialRegistry(str: String?): MSLUserCredentialRegistry?
    fun getGraphQLRepository(): GraphQLRepository
}
