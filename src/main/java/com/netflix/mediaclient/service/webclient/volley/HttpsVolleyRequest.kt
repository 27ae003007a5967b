package com.netflix.mediaclient.service.webclient.volley

import app.agent2.AgentContract
import app.device.DeviceInfo
import com.netflix.android.volley.Request
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.NetflixDataRequest

/**
 * A plain HTTPS request the GraphQL agent sends (no MSL): it goes to [path] under the gateway's
 * address, which [a] takes from the agent's endpoint setting. The agent gives it the device-auth
 * agent [o], the agent contract [p] and the user agent [q] before sending.
 */
abstract class HttpsVolleyRequest(method: Int, @JvmField val path: String) : Request<Any>(method), NetflixDataRequest {
    @JvmField
    var o: DeviceAuthAgent? = null

    @JvmField
    var p: AgentContract? = null

    @JvmField
    var q: UserAgent? = null

    @JvmField
    var url: String? = null

    /** Sets the url: [path] resolved against the gateway's current address. */
    fun a(deviceInfo: DeviceInfo) {
        url = java.net.URL(deviceInfo.currentUrl(), path).toString()
    }

    /** The request's name in logs (its path). */
    open fun m(): Any? = path

    override fun p(): String? = url
}
