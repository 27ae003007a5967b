package app.drm

import android.content.Context
import app.deviceauth.MslSessionManager
import app.network.MslEnvironment
import com.netflix.mediaclient.service.msl.volley.MslEndpoint

/**
 * The MSL environment of a session manager as its requests name it: the Android context, the
 * endpoint its requests go to (the DRM session's MSL url) and the manager whose session sends them.
 */
class AgentContext(@JvmField val manager: MslSessionManager) : MslEnvironment {
    @JvmField val context: Context = manager.context
    @JvmField val endpoint: MslEndpoint = MslEndpoint(manager)

    /** The endpoint, under the name the GraphQL-over-MSL request reads it by. */
    val urlProvider: MslEndpoint get() = endpoint
}
