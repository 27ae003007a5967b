package mslrequest

import app.deviceauth.MslSessionManager
import app.deviceauth.PayloadConfig
import app.drm.AgentContext
import app.request.AchievementStore
import msl.header.RequestHeader

/**
 * One MSL exchange ready to run over the session manager's MSL session: each [exchange] builds an
 * MSL request of [spec] to [data]'s url and sends it, answering the payload of the reply.
 */
class MslSession(
    @JvmField val manager: MslSessionManager,
    @JvmField val spec: MslMessageSpec,
    @JvmField val data: MslRequestData,
) {
    fun exchange(): ByteArray =
        manager.createRequest(spec.body, data.url.toString(), null, spec.includeTokens, spec.nonReplayable).execute()
}

/** Opens [MslSession]s for requests. */
object MslSessionStore {
    fun openSession(provider: MslSessionManager, header: MslMessageSpec, data: MslRequestData): MslSession =
        MslSession(provider, header, data)

    /**
     * A session under an MSL context of the manager (its [PayloadConfig]): the exchange runs over the
     * session of the manager whose environment [data] names.
     */
    fun openSession(@Suppress("UNUSED_PARAMETER") provider: PayloadConfig, header: MslMessageSpec, data: MslRequestData): MslSession =
        MslSession((data.endpoint as AgentContext).manager, header, data)

    /** The same, under the name the ESN migration opens its request's session by. */
    fun encodeRequest(provider: PayloadConfig, header: RequestHeader, data: AchievementStore): MslSession =
        openSession(provider, header, data)
}
