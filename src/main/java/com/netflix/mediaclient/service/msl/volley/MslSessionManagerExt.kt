package com.netflix.mediaclient.service.msl.volley

import app.deviceauth.MslSessionManager
import com.netflix.mediaclient.util.EndpointUpdater
import credentials.UserCredentials
import java.net.URL
import mslrequest.MslMessageSpec

/**
 * The session manager's MSL endpoint: [url] is the one a bootstrap answer last named or the
 * setting (as the MSL agent's requests go to), else the one its DRM session's url builder gives.
 */
class MslEndpoint(@JvmField val manager: MslSessionManager) {
    val urlProvider: MslEndpoint get() = this
    val url: URL get() = EndpointUpdater.current()?.let { URL(it) } ?: manager.drmSessionManager.urlBuilder.buildUrl()

    fun url(): URL = url
}

/** The message of an MSL request sent through this session manager. */
fun MslSessionManager.createMessageHeader(
    body: ByteArray,
    userToken: String?,
    user: UserCredentials?,
    includeTokens: Boolean,
    nonReplayable: Boolean,
): MslMessageSpec = MslMessageSpec(body, userToken, user, includeTokens, nonReplayable)
