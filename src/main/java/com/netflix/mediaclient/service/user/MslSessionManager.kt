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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The password sign-in of the user agent: sends the login operation over the MSL session of
 * [mslAgent]'s GraphQL repository; on success the account (user id, token, profiles) is kept in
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
            val answer = AccountRequests.run(
                mslAgent.getGraphQLRepository(), AccountRequests.login(params), "login", StatusCode.LOGIN_REQUEST_FAILED,
            )
            val status = if (answer.status.isSuccess()) keep(answer, remember) else answer.status
            report(status)
            withContext(Dispatchers.Main) { callback(status) }
        }
        userAgent.logoutHelper.track("login", job)
    }

    /** Keeps the signed-in account; an answer without user id or token is a failed sign-in. */
    private fun keep(answer: AccountRequests.Answer, remember: Boolean): Status {
        val userId = answer.string("userId")
        val token = answer.string("token")
        if (userId.isNullOrEmpty() || token.isNullOrEmpty()) {
            Log.warn(TAG, "sign-in answer without an account")
            return AccountRequests.statusOf(StatusCode.LOGIN_REQUEST_FAILED, null)
        }
        userAgent.userStore.signIn(userId, token, answer.profiles, answer.string("currentProfileGuid"))
        Log.info(TAG, "signed in (remember=$remember)")
        // the shared SSO token (renewed, or a new one) lets the platform's other games sign in without the dialog
        SsoStoreManager(userAgent.context, userAgent.userStore.agentContainer).readSsoToken()
        return answer.status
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
