package com.netflix.mediaclient.service.msl.volley

import app.deviceauth.MslSessionManager
import credentials.UserCredentials
import java.net.URL
import mslrequest.MslMessageSpec

/** The session manager's MSL endpoint: [url] is the one its DRM session's url builder gives. */
class MslEndpoint(@JvmField val manager: MslSessionManager) {
    val urlProvider: MslEndpoint get() = this
    val url: URL get() = manager.drmSessionManager.urlBuilder.buildUrl()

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
