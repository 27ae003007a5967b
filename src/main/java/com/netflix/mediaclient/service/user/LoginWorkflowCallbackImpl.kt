/*
 * Receives the result of a password login. It forwards the result, with the current user, to the
 * caller's optional callback through the main handler. When the login succeeds and a user is
 * present, it also tells the user agent's listeners whether the profile is ready.
 */
package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status

class LoginWorkflowCallbackImpl(
    private val userAgent: UserAgentImpl,
    private val callback: UserAgentCallback?
) : LoginWorkflowCallback {
    companion object {
        private lateinit var logTag: String
        private lateinit var nullCheckMessage: String
        private lateinit var logPrefix: String

        init {
            logTag = StringDecoder.decode("")
            nullCheckMessage = StringDecoder.decode("")
            logPrefix = StringDecoder.decode("")
        }
    }

    override fun onPasswordLoginComplete(status: Status) {
        Log.debug(logTag, logPrefix + status)
        ResultNotifier.notifyResult(
            userAgent.mainHandler,
            status,
            userAgent.userStore.currentUser,
            callback
        )
        // Listeners are not notified on failure, or when a successful login left no current user
        // in the store.
        if (status.isSuccess() && userAgent.userStore.currentUser != null) {
            UserStatusNotifier.notifyListeners(userAgent.mainHandler, userAgent.listeners, userAgent.isProfileReadyToUse())
        }
    }
}
