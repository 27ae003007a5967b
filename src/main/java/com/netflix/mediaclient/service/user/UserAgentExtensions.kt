package com.netflix.mediaclient.service.user

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.agent.AgentProvider
import app.graphql.GraphQLRepositoryImpl
import app.platform.PlatformAgent
import app.user.UserInfoAgent
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import com.netflix.nfgsdk.internal.storage.NgpStoreApi

/** The user store of the agent (as the sign-in handlers read it). */
fun UserAgentImpl.getUserStore(): UserStore = userStore

/** The sign-out helper of the agent. */
fun UserAgentImpl.getLogoutHelper(): LogoutHelper = logoutHelper

/** The application's Android context. */
fun UserAgentImpl.getAppContext(): Context = appContext

/** A handler of the main thread (the listeners are told there). */
val UserAgentImpl.mainThread: Handler get() = Handler(Looper.getMainLooper())

/** Puts the profile gate aside for this session (the player chose a profile). */
fun UserAgentImpl.profileGateSuppressed() {
    ((getAgentContext() as AgentProvider).getAgent(UserInfoAgent::class.java) as UserInfoAgent?)?.userService?.flag = true
}

/** The user id of the signed-in account (the one its credentials carry). */
val SsoUserCredentialRegistry.userId: String? get() = cachedCredentials?.userId

/** Points the registry at the MSL user id token kept under [key]. */
fun SsoUserCredentialRegistry.update(key: String?) {
    setToken(key)
}

/** The GraphQL agent's repository (the platform's GraphQL-over-MSL client). */
fun app.agent.BaseAgent.getGraphQLRepository(): GraphQLRepository =
    (agentProvider().getAgent(PlatformAgent::class.java) as PlatformAgent).graphQLRepository

/**
 * Sets the current profile's handle through the backend: true when it was set (the stored profile
 * then carries it), false when the backend refused it or could not be reached.
 */
suspend fun GraphQLRepositoryImpl.setHandle(newHandle: String?): Boolean {
    val userAgent = com.netflix.mediaclient.service.NetflixPlatformProvider.netflixPlatform
        ?.getServices()?.getAgent(UserAgent::class.java) as UserAgentImpl?
    val profile = userAgent?.getCurrentProfile()
    val answer = AccountRequests.run(this, AccountRequests.setHandle(profile?.profileGuid, newHandle), "setHandle", StatusCode.HANDLE_ERROR)
    if (!answer.status.isSuccess()) return false
    if (profile != null && userAgent != null) {
        profile.fullHandle = answer.string("handle") ?: newHandle
        userAgent.userStore.updateProfile(profile)
    }
    return true
}

/**
 * Reads the shared sign-out store: [onDone] hears true when another game of the platform signed
 * the account out after this app last looked (the time is then noted), else false.
 */
fun NgpStoreApi.readLogoutStore(onDone: (Boolean) -> Unit) {
    val context = (this as app.agent.BaseAgent).appContext
    readLogoutStore(object : NgpStoreApi.Reply {
        override fun isResponseValid(response: Any?): Boolean =
            response is NgpStoreApi.LogoutStoreBlob && response.writer != context.packageName

        override fun onObviRaReadDone(response: Any?) {
            val blob = response as? NgpStoreApi.LogoutStoreBlob
            val seen = PreferenceUtils.getLong(context, PREF_SHARED_SIGN_OUT_SEEN, 0L)
            val signedOut = blob != null && blob.sharedSignOutTime > 0 && seen < blob.sharedSignOutTime
            if (signedOut) PreferenceUtils.putLong(context, PREF_SHARED_SIGN_OUT_SEEN, blob!!.sharedSignOutTime)
            onDone(signedOut)
        }
    })
}

/** When this app last acted on a shared sign-out of another game. */
const val PREF_SHARED_SIGN_OUT_SEEN = "nf_shared_sign_out_seen"
