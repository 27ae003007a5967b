/*
 * Handles user agent completions. After login it selects the first profile that is not a kids
 * profile. Logout, profile change and profile refresh completions are only logged.
 */
package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status

class UserAgentCallbackImpl(private val userAgent: UserAgentImpl) : UserAgentCallback {
    companion object {
        private lateinit var noProfileMessage: String
        private lateinit var logTag: String
        private lateinit var loginCompleteMessage: String
        private lateinit var logoutCompleteMessage: String
        private lateinit var profileChangeMessage: String
        private lateinit var refreshProfilesMessage: String
        private lateinit var nullCheckMessage: String

        init {
            noProfileMessage = StringDecoder.decode("")
            logTag = StringDecoder.decode("")
            loginCompleteMessage = StringDecoder.decode("")
            logoutCompleteMessage = StringDecoder.decode("")
            profileChangeMessage = StringDecoder.decode("")
            refreshProfilesMessage = StringDecoder.decode("")
            nullCheckMessage = StringDecoder.decode("")
        }
    }

    /**
     * This method selects a profile whatever the login status is. It never checks the status
     * first.
     */
    override fun onLoginComplete(status: Status, userId: String?, name: String?) {
        Log.debug(logTag, loginCompleteMessage)
        // If getAllProfiles returns null, or every profile is a kids profile, profile is null and
        // selectProfile receives a null guid.
        val profile = userAgent.getAllProfiles()?.let { profiles ->
            profiles.firstOrNull { !it.isKidsProfile }
        }
        userAgent.selectProfile(profile?.profileGuid, null, null)
    }

    override fun onLogoutComplete(status: Status, message: String?) {
        Log.debug(logTag, logoutCompleteMessage)
    }

    override fun onProfileChangeComplete(status: Status, userId: String?, name: String?, localizedMessage: String?) {
        Log.debug(logTag, profileChangeMessage)
    }

    /**
     * This method has no override modifier, so it runs only when called on this type directly.
     */
    fun onRefreshProfilesComplete(status: Status) {
        Log.debug(logTag, refreshProfilesMessage)
    }
}
