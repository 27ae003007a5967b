/*
 * Handles login and logout broadcasts. Each broadcast starts a coroutine on the user agent's
 * scope. That coroutine first suspends until the Netflix platform reports a Status through a
 * registered PlatformCallback. Only if that status is a success does it branch on the intent
 * action: logout runs a client logout under the user agent's lock, and login reads the user and
 * password extras and calls loginUser. Both actions report to a fresh UserAgentCallbackImpl. Any
 * other action is ignored, and a failed status is only logged.
 */
package com.netflix.mediaclient.service.user

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.agent.PlatformCallback
import app.gamecards.CancelPlatformRequest
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.internal.GameAppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class HeadlessAuthReceiver(private val userAgent: UserAgentImpl) : BroadcastReceiver() {
    companion object {
        private lateinit var intentParamName: String
        private lateinit var contextParamName: String
        private lateinit var loginAction: String
        private lateinit var passwordExtraName: String
        private lateinit var loginFailureMessage: String
        private lateinit var contextMessage: String
        private lateinit var logoutAction: String
        private lateinit var logTag: String
        private lateinit var stateErrorMessage: String
        private lateinit var userExtraName: String

        init {
            intentParamName = StringDecoder.decode("")
            contextParamName = StringDecoder.decode("")
            loginAction = StringDecoder.decode("")
            passwordExtraName = StringDecoder.decode("")
            loginFailureMessage = StringDecoder.decode("")
            contextMessage = StringDecoder.decode("")
            logoutAction = StringDecoder.decode("")
            logTag = StringDecoder.decode("")
            stateErrorMessage = StringDecoder.decode("")
            userExtraName = StringDecoder.decode("")
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // onReceive returns right away, and the work continues in the coroutine after the
        // broadcast has been delivered.
        userAgent.launch(Dispatchers.b) {
            val platform = NetflixPlatformProvider.getOrCreateNetflixPlatform(GameAppContext.from(context))
            // Suspends until PlatformCallback resumes the continuation with a Status. If the
            // coroutine is cancelled first, CancelPlatformRequest is invoked with the platform and
            // the same callback.
            val initResult = suspendCancellableCoroutine<Status> { continuation ->
                val callback = PlatformCallback(continuation, platform)
                platform.registerCallback(callback)
                continuation.invokeOnCancellation(CancelPlatformRequest(9, platform, callback))
            }

            if (initResult.isSuccess()) {
                val userAgentCallback = UserAgentCallbackImpl(userAgent)
                when (intent.action) {
                    // Holding the user agent's monitor keeps this logout from running alongside
                    // other code that synchronizes on the same object.
                    logoutAction -> synchronized(userAgent) {
                        userAgent.performClientLogout(UserAgent.LogoutReason.USER, userAgentCallback)
                    }
                    loginAction -> {
                        // If either extra is missing, the !! throws inside the coroutine, so
                        // loginUser is never called.
                        val user = intent.getStringExtra(userExtraName)!!
                        val password = intent.getStringExtra(passwordExtraName)!!
                        userAgent.loginUser(
                            LoginParams(user, password, null, null, false, 0, null, null, 2),
                            userAgentCallback
                        )
                    }
                }
            } else {
                // Neither action runs when the platform status is not a success.
                Log.warn(logTag, loginFailureMessage)
            }
        }
    }
}
