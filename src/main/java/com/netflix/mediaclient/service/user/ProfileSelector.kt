package com.netflix.mediaclient.service.user

/** A profile switch flow ([ProfileSwitchWorkflow], or the refresh-first one). */
interface ProfileSelector {
    fun selectProfile(profileToken: String?, ngpContext: String?, callback: UserAgentCallback?)
}
