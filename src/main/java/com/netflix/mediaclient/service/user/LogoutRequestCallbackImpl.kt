/*
 * Completes a server logout request. It clears the in-progress flag, logs the outcome, logs out
 * locally and then reports completion to the optional callback.
 */
package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import app.auth.LogoutCallback
import app.status2.CodedStatus
import app.status2.StatusConstants

class LogoutRequestCallbackImpl(
    private val userAgent: UserAgentImpl,
    private val logoutReason: UserAgent.LogoutReason,
    private val callback: UserAgentCallback?
) : LogoutCallback {
    companion object {
        private lateinit var expressionMessage: String
        private lateinit var logTag: String
        private lateinit var paramNameStatus: String
        private lateinit var logoutSuccessMessage: String
        private lateinit var logoutFailureMessage: String

        init {
            expressionMessage = StringDecoder.decode("")
            logTag = StringDecoder.decode("")
            paramNameStatus = StringDecoder.decode("")
            logoutSuccessMessage = StringDecoder.decode("")
            logoutFailureMessage = StringDecoder.decode("")
        }
    }

    override fun onLogoutRequestDone(message: String?, res: Status) {
        // The flag is reset before anything else, so a new logout can start even if a later step
        // throws.
        userAgent.logoutInProgress.set(false)
        if (res.isSuccess()) {
            Log.debug(logTag, logoutSuccessMessage)
        } else {
            Log.warn(logTag, logoutFailureMessage)
        }

        // The local logout runs whether or not the server request succeeded, so a failed request
        // still signs the user out on the device.
        userAgent.logoutLocally(logoutReason)
        // The callback always receives this fixed status rather than res, so it cannot tell server
        // success from failure.
        val status: CodedStatus = StatusConstants.statusForS1
        callback?.onLogoutComplete(status, null)
    }
}
