package mslrequest

import app.deviceauth.MslSessionManager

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
}
