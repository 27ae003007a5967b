package com.netflix.mediaclient.service.msl.volley

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.AgentReadyListener

/** Waits for the user agent to be ready, then lets [request] log the user out if logged in. */
class AgentReadyListener2(@JvmField val request: MSLVolleyRequest) : AgentReadyListener {

    override fun onReady(agent: Agent) {
        request.logoutIfLoggedIn()
    }

    override fun onFailed() {
        Log.w(decode(""), decode(""))
    }

    companion object {
        /** The area's string decoder: hands its input back unchanged. */
        @JvmStatic
        fun decode(value: String): String = value
    }
}
