package com.netflix.mediaclient.service.msl.volley

import app.deviceauth.MslSessionManager
import credentials.UserCredentials
import java.net.URL
import mslrequest.MslMessageSpec
import mslrequest.MslSessionStore

/** The session manager's MSL endpoint: [url] is the one its DRM session's url builder gives. */
class MslEndpoint(@JvmField val manager: MslSessionManager) {
    val urlProvider: MslEndpoint get() = this
    val url: URL get() = manager.drmSessionManager.urlBuilder.buildUrl()
}

/** The endpoint the session manager sends to. */
val MslSessionManager.agentContext: MslEndpoint get() = MslEndpoint(this)

/** The MSL context that protects the session manager's messages. */
val MslSessionManager.cryptoContext: Any? get() = mslContext

/** Where MSL requests open their sessions. */
val MslSessionManager.sessionStore: MslSessionStore get() = MslSessionStore

/** The session manager that runs the opened sessions. */
val MslSessionManager.sessionProvider: MslSessionManager get() = this

/** The message of an MSL request sent through this session manager. */
fun MslSessionManager.createMessageHeader(
    body: ByteArray,
    userToken: String?,
    user: UserCredentials?,
    includeTokens: Boolean,
    nonReplayable: Boolean,
): MslMessageSpec = MslMessageSpec(body, userToken, user, includeTokens, nonReplayable)
