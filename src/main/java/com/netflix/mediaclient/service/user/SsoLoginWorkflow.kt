package com.netflix.mediaclient.service.user

import android.os.Handler
import app.drm.MslAgent
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.mobile.SignInSucceeded
import com.netflix.cl.model.event.discrete.game.mobile.SignedInFailedWithErrors
import com.netflix.cl.model.game.mobile.AuthType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import crash.CrashConfigStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * The SSO sign-in: reads the SSO token another game of the platform left in the shared store
 * ([obviRa]); with none it ends SSO_TOKEN_MISSING (the caller falls back to the login dialog);
 * with one it signs in with the token (the backend answers SSO_ACCOUNT_MISSING for an unknown
 * one), keeps the account, writes the token the backend renewed back to the shared store and
 * logs the outcome.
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
        val answer = withContext(Dispatchers.IO) {
            AccountRequests.run(mslAgent.getGraphQLRepository(), AccountRequests.ssoLogin(token), "ssoLogin", StatusCode.SSO_UNAVAILABLE)
        }
        val userId = answer.string("userId")
        val accountToken = answer.string("token")
        val status = when {
            !answer.status.isSuccess() -> answer.status
            userId.isNullOrEmpty() || accountToken.isNullOrEmpty() -> AccountRequests.statusOf(StatusCode.SSO_ACCOUNT_MISSING, null)
            else -> {
                userAgent.userStore.signIn(userId, accountToken, answer.profiles, answer.string("currentProfileGuid"))
                answer.string("ssoToken")?.let { writeToken(store, it) }
                answer.status
            }
        }
        report(status)
        return status
    }

    private suspend fun readToken(store: NgpStoreApi): String? = suspendCancellableCoroutine { cont ->
        store.readSsoStore(object : NgpStoreApi.Reply {
            override fun isResponseValid(response: Any?): Boolean =
                response is NgpStoreApi.NgpSsoStoreBlob && !response.ssoToken.isNullOrEmpty()

            override fun onObviRaReadDone(response: Any?) {
                if (cont.isActive) cont.resume((response as? NgpStoreApi.NgpSsoStoreBlob)?.ssoToken)
            }
        })
    }

    private fun writeToken(store: NgpStoreApi, token: String) {
        val blob = NgpStoreApi.NgpSsoStoreBlob()
        blob.ssoToken = token
        blob.writer = userAgent.context.packageName
        blob.creationTimeInMs = System.currentTimeMillis()
        store.writeSsoStore(blob)
    }

    private fun report(status: Status) {
        if (status.isSuccess()) {
            Logger.logEvent(SignInSucceeded(AuthType.sso))
        } else if (status.getStatusCode() != StatusCode.SSO_TOKEN_MISSING) {
            Logger.logEvent(
                SignedInFailedWithErrors(
                    ErrorDetails(status.getStatusCode().value.toString(), status.getStatusCode().name, null, null, null),
                    AuthType.sso,
                )
            )
        }
    }

    private companion object {
        const val TAG = "nf_sso"
    }
}
