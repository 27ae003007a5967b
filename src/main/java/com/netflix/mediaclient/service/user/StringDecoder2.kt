package com.netflix.mediaclient.service.user

/**
 * Hidden-string decoder of the user-agent package: hands its input back unchanged. Made with a
 * user agent, it is also the alternate profile switch: the account is refreshed first, then the
 * profile is switched as [ProfileSwitchWorkflow] does.
 */
class StringDecoder2() : ProfileSelector {
    private var userAgent: UserAgentImpl? = null
    private var mslAgent: app.drm.MslAgent? = null
    private var loggingAgent: logging.LoggingAgent? = null

    constructor(userAgent: UserAgentImpl, mslAgent: app.drm.MslAgent, loggingAgent: logging.LoggingAgent?) : this() {
        this.userAgent = userAgent
        this.mslAgent = mslAgent
        this.loggingAgent = loggingAgent
    }

    override fun selectProfile(profileToken: String?, ngpContext: String?, callback: UserAgentCallback?) {
        val agent = userAgent!!
        val msl = mslAgent!!
        AccountRefresher(agent).refresh({ status ->
            if (status.isSuccess()) {
                ProfileSwitchWorkflow(agent, msl, loggingAgent).selectProfile(profileToken, ngpContext, callback)
            } else {
                callback?.onProfileChangeComplete(status, null, null, status.getMessage())
            }
        }, true)
    }

    companion object {
        @JvmStatic
        fun decode(value: String): String = value
    }
}
