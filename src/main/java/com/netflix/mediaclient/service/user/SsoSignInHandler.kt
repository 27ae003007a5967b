/*
 * Signs a user in with an SSO token read from a shared store. readSsoToken suspends until the
 * store callback delivers a blob, then either passes its token to signInWithToken or returns
 * SSO_TOKEN_MISSING. signInWithToken runs an SsoLoginRequest through the GraphQL repository
 * supplied by the DRM agent and hands a successful response to handleLoginResponse. It logs a
 * success or failure event. A failed request, or an OK request with no data, logs the user out
 * through the logout helper.
 */
package com.netflix.mediaclient.service.user

import analytics.AmplitudeEventLogger
import analytics.AmplitudeEventLoggerImpl
import android.os.Handler
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.mobile.SignInSucceeded
import com.netflix.cl.model.event.discrete.game.mobile.SignedInFailedWithErrors
import com.netflix.cl.model.game.mobile.AuthType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import app.drm.DrmAgent
import app.graphql.GraphQLRepositoryImpl
import sdk.GraphQLRepositoryProvider
import signin.SsoLoginRequest
import ssostore.ReadSsoStoreCallbackRequest
import app.status2.StatusConstants
import kotlin.coroutines.suspendCoroutine

/** Attempts to use existing session to login a user(sso-token). */
class SsoSignInHandler(
    handler: Handler,
    manager: UserAgentImpl,
    profileStore: DrmAgent,
    val obviRaApi: NgpStoreApi,
    amplitudeEventLogger: AmplitudeEventLoggerImpl
) : SignInHandlerBase(handler, manager, profileStore) {
    val amplitudeEventLogger: AmplitudeEventLogger = amplitudeEventLogger

    /**
     * Reads the SSO token from the shared store and signs in with it.
     */
    suspend fun readSsoToken(): Status {
        Log.verbose(StringDecoder.decode(""), "$logTag${StringDecoder.decode("")}")
        // The coroutine resumes only when ReadSsoStoreCallback resumes the continuation, with a
        // blob or null.
        val ssoStoreBlob = suspendCoroutine<NgpStoreApi.NgpSsoStoreBlob?> {
            obviRaApi.readSsoStore(ReadSsoStoreCallbackRequest(System.currentTimeMillis(), logTag, ReadSsoStoreCallback(it)))
        }
        // Both a null blob and a blob with a null token lead to SSO_TOKEN_MISSING. The return
        // inside let leaves readSsoToken directly.
        ssoStoreBlob?.ssoToken?.let {
            Log.verbose(StringDecoder.decode(""), "$logTag${StringDecoder.decode("")}${StringDecoder.decode("")}")
            manager.getUserStore().profileGuidHolder.set(StringDecoder.decode(""))
            return signInWithToken(it)
        } ?: run {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), logTag)
            return StatusConstants.SSO_TOKEN_MISSING
        }
    }

    /**
     * Returns OK, the failing status from handleLoginResponse, or the request's own status after a
     * logout.
     */
    suspend fun signInWithToken(eAuthDevice: String): Status {
        val currentAppLanguage = manager.getCurrentAppLanguage()
        val graphQLRepository: GraphQLRepository =
            (profileStore as GraphQLRepositoryProvider).getGraphQLRepository()
        val result =
            SsoLoginRequest(eAuthDevice, currentAppLanguage, graphQLRepository as GraphQLRepositoryImpl, amplitudeEventLogger)

        // The holder is overwritten before the request runs, and handleLoginResponse sets the real
        // profile guid only on its full success path.
        manager.getUserStore().profileGuidHolder.set(StringDecoder.decode(""))
        val status = result.execute()
        // Only an OK status that carries data reaches response handling. OK with null data falls
        // through to the logout below.
        if (status.status == StatusConstants.OK) {
            val loginResponse = status.data
            if (null != loginResponse) {
                Log.verbose(StringDecoder.decode(""), StringDecoder.decode(""))
                val loginResult = handleLoginResponse(loginResponse)
                // On success a sign-in event is logged and a preference flag is set to true before
                // returning OK.
                if (loginResult == StatusConstants.OK) {
                    Log.verbose(StringDecoder.decode(""), "$logTag${StringDecoder.decode("")}")
                    Log.d(StringDecoder.decode(""), "$logTag${StringDecoder.decode("")}")
                    Logger.INSTANCE.logEvent(SignInSucceeded(AuthType.sso))
                    PreferenceUtils.putBoolean(manager.context, StringDecoder.decode(""), true)
                    return StatusConstants.OK
                } else {
                    Log.warn(StringDecoder.decode(""), "$logTag${StringDecoder.decode("")}")
                    Log.d(StringDecoder.decode(""), "$logTag${StringDecoder.decode("")}$loginResult")
                    // The error details carry the status code's name and its numeric value as a
                    // string.
                    Logger.INSTANCE.logEvent(
                        SignedInFailedWithErrors(
                            ErrorDetails(
                                loginResult.statusCode.name,
                                loginResult.statusCode.value.toString(),
                                false,
                                null,
                                null
                            ),
                            AuthType.sso
                        )
                    )
                    // This path returns without logging out, so state that handleLoginResponse
                    // already wrote stays in place.
                    return loginResult
                }
            }
        }
        Log.info(StringDecoder.decode(""), "$logTag${StringDecoder.decode("")}${status.status}")
        Log.verboseFormat(StringDecoder.decode(""), StringDecoder.decode(""), userStore.name, StringDecoder.decode(""))
        // Because the request's status is returned after the logout, an OK request with null data
        // still returns OK.
        userStore.logout(null)
        return status.status
    }
}
