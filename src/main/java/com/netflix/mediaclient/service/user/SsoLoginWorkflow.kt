package com.netflix.mediaclient.service.user

import analytics.AmplitudeEventLoggerImpl
import android.os.Handler
import app.drm.MslAgent
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import crash.CrashConfigStore
import kotlinx.coroutines.Dispatchers
import ssostore.ReadSsoStoreCallbackRequest
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

/**
 * The SSO sign-in: reads the SSO token another game of the platform left in the shared store
 * ([obviRa]); with none it ends SSO_TOKEN_MISSING (the caller falls back to the login dialog).
 * With one, the first commit's [SsoSignInHandler] signs in with it (the SsoLogin operation through
 * the MSL agent's GraphQL repository, SignInClient's answer, SignInHandlerBase.handleLoginResponse
 * keeping the account's profiles) while the shared token stands as the account's user credentials
 * (this build's MSL issues no user id tokens for the handler to re-key). A signed-in account is
 * then kept with that token, and the shared store's token is renewed for the platform's games.
 */
class SsoLoginWorkflow(
    private val mainHandler: Handler,
    private val userAgent: UserAgentImpl,
    private val mslAgent: MslAgent,
    private val obviRa: NgpStoreApi?,
    private val crashConfigStore: CrashConfigStore,
) {
    suspend fun start(): Status {
        val store = obviRa ?: return AccountRequests.statusOf(StatusCode.SSO_UNAVAILABLE, null)
        val token = readToken(store)
        if (token.isNullOrEmpty()) {
            Log.info(TAG, "no SSO token in the shared store")
            return AccountRequests.statusOf(StatusCode.SSO_TOKEN_MISSING, null)
        }
        val userStore = userAgent.userStore
        userStore.credentialRegistry.setToken(token)
        val handler = SsoSignInHandler(mainHandler, userAgent, mslAgent, store, AmplitudeEventLoggerImpl(TAG))
        val status = withContext(Dispatchers.IO) { handler.signInWithToken(token) }
        if (!status.isSuccess()) {
            userStore.logout(null)
            return status
        }
        val userId = userStore.accountInfo?.optString("userGuid")?.takeIf { it.isNotEmpty() }
        if (userId == null) {
            userStore.logout(null)
            return AccountRequests.statusOf(StatusCode.SSO_ACCOUNT_MISSING, null)
        }
        userStore.signIn(userId, token, userStore.profiles.orEmpty(), userStore.profileGuid)
        // the shared token (the one read, renewed) lets the platform's other games sign in too
        SsoStoreManager(userAgent.context, userStore.agentContainer).readSsoToken()
        return status
    }

    /** The shared store's token (the read the handler makes in readSsoToken). */
    private suspend fun readToken(store: NgpStoreApi): String? = suspendCoroutine<NgpStoreApi.NgpSsoStoreBlob?> {
        store.readSsoStore(ReadSsoStoreCallbackRequest(System.currentTimeMillis(), TAG, ReadSsoStoreCallback(it)))
    }?.ssoToken

    private companion object {
        const val TAG = "nf_sso"
    }
}
