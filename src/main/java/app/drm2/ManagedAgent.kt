package app.drm2

import app.drm4.KeySession
import app.network.MultiHandler

/** A MediaDrm session's crypto session (in [session], target a MediaDrm.CryptoSession) and the key session it serves. */
class ManagedAgent {
    @JvmField
    var session: MultiHandler? = null

    @JvmField
    var keySession: KeySession? = null
}
