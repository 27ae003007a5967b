package com.netflix.mediaclient.service.user

import android.os.Handler
import app.auth.LoginController
import app.auth.requestLogin
import app.graphql.GraphQLRepositoryImpl
import app.user.profile.LoginResponse
import com.netflix.mediaclient.android.app.NetflixStatus
import kotlinx.coroutines.CompletableDeferred
import app.drm.MslAgent
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.mobile.SignInSucceeded
import com.netflix.cl.model.event.discrete.game.mobile.SignedInFailedWithErrors
import com.netflix.cl.model.game.mobile.AuthType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The password sign-in of the user agent: the first commit's LoginController sends the Login
 * mutation over the MSL session of [mslAgent]'s GraphQL repository (LoginRequestCoroutine); on success the account (user id, token, profiles) is kept in
 * the user store, the sign-in is logged, and [login]'s callback hears the status on [mainHandler]'s
 * thread. A missing email / phone or password is refused without a request.
 */
class MslSessionManager(
    private val mainHandler: Handler,
    private val userAgent: UserAgentImpl,
    private val mslAgent: MslAgent,
) {
    fun login(params: LoginParams, callback: (Status) -> Unit, remember: Boolean) {
        val refused = refusal(params)
        if (refused != null) {
            report(refused)
            mainHandler.post { callback(refused) }
            return
        }
        val job = CoroutineScope(Dispatchers.IO).launch {
            val heard = CompletableDeferred<Pair<LoginResponse?, Status>>()
            val controller = LoginController(
                mslAgent.getGraphQLRepository() as GraphQLRepositoryImpl, params,
                LoginResultCallback { login, status -> heard.complete(login to status) },
            )
            controller.requestLogin()
            val (login, answered) = heard.await()
            val status = when {
                !answered.isSuccess() -> forTheLoginForm(answered)
                login == null -> AccountRequests.statusOf(StatusCode.LOGIN_REQUEST_FAILED, null)
                else -> keep(login, controller.loginRequest.token, remember)
            }
            if (answered.isSuccess()) report(status) // LoginController logged the failures it answered
            withContext(Dispatchers.Main) { callback(status) }
        }
        userAgent.logoutHelper.track("login", job)
    }

    /** Keeps the signed-in account; an answer without user id or token is a failed sign-in. */
    private fun keep(login: LoginResponse, token: String?, remember: Boolean): Status {
        val userId = login.userGuid
        if (userId.isNullOrEmpty() || token.isNullOrEmpty()) {
            Log.warn(TAG, "sign-in answer without an account")
            return AccountRequests.statusOf(StatusCode.LOGIN_REQUEST_FAILED, null)
        }
        val entries = login.metaDataList.orEmpty()
        val profiles = entries.filter { it.guid != null }.map { it.toProfile() }
        userAgent.userStore.signIn(userId, token, profiles, entries.firstOrNull { it.current }?.guid)
        Log.info(TAG, "signed in (remember=$remember)")
        // the shared SSO token (renewed, or a new one) lets the platform's other games sign in without the dialog
        SsoStoreManager(userAgent.context, userAgent.userStore.agentContainer).readSsoToken()
        return NetflixStatus(StatusCode.OK)
    }

    /**
     * LoginController's status of a refused sign-in, as the login form's dialogs know them: the API's
     * UNAUTHORIZED (credentials refused) is the form's INCORRECT_PASSWORD, RATE_LIMITED its
     * LOGIN_THROTTLED; the message stays.
     */
    private fun forTheLoginForm(status: Status): Status = when (status.getStatusCode()) {
        StatusCode.UNAUTHORIZED -> AccountRequests.statusOf(StatusCode.INCORRECT_PASSWORD, status.getMessage())
        StatusCode.RATE_LIMITED -> AccountRequests.statusOf(StatusCode.LOGIN_THROTTLED, status.getMessage())
        else -> status
    }

    private fun report(status: Status) {
        if (status.isSuccess()) {
            Logger.logEvent(SignInSucceeded(AuthType.password))
        } else {
            Logger.logEvent(
                SignedInFailedWithErrors(
                    ErrorDetails(status.getStatusCode().value.toString(), status.getStatusCode().name, null, null, null),
                    AuthType.password,
                )
            )
        }
    }

    companion object {
        private const val TAG = "nf_login"

        /** PASSWORD_REQUIRED without a password, INVALID_INPUT without an email or phone; else null. */
        @JvmStatic
        fun refusal(params: LoginParams): Status? = when {
            params.email.isNullOrBlank() && params.phoneNumber.isNullOrBlank() ->
                AccountRequests.statusOf(StatusCode.INVALID_INPUT, null)
            params.password.isNullOrEmpty() -> AccountRequests.statusOf(StatusCode.PASSWORD_REQUIRED, null)
            else -> null
        }
    }
}
